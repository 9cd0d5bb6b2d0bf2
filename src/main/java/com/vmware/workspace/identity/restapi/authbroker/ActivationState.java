/*
 * JAXB root holding one activation flag that starts false but may be set to null.
 */
package com.vmware.workspace.identity.restapi.authbroker;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ActivationState {
	
	private Boolean isActivated = false;
	
	public Boolean getIsActivated() {
		return isActivated;
	}

	public void setIsActivated(Boolean isActivated) {
		this.isActivated = isActivated;
	}
}
