/*
 * Checks the JSON form of the auth broker media by writing each with one ObjectMapper and reading
 * the text back, either as a tree to inspect wire names or into the same class to compare getters.
 * Links land under _links, keyed by relation with an href each, and listings keep their items and
 * paging URIs. The exception tests need no mapper and check status, message key, arguments and
 * cause.
 */
package com.vmware.workspace.identity.restapi;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.workspace.identity.restapi.authbroker.ActivationState;
import com.vmware.workspace.identity.restapi.authbroker.apiauth.AuthRequest;
import com.vmware.workspace.identity.restapi.authbroker.apiauth.AuthResponse;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AttributeUIType;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapter;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttribute;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapterAttributes;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapters;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;
import com.vmware.workspace.identity.restapi.authbroker.saml.IdentityProviderRequestInfo;
import com.vmware.workspace.identity.restapi.authbroker.saml.IdpMediaType;
import com.vmware.workspace.identity.restapi.authbroker.saml.SpMediaType;
import com.vmware.workspace.identity.restapi.authbroker.saml.SpMediaTypes;
import com.vmware.workspace.identity.restapi.exception.BadRequestException;
import com.vmware.workspace.identity.restapi.exception.NotFoundException;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 8 to 12: the auth broker media written to JSON and read back with a plain ObjectMapper,
 * and its errors.
 */
class AuthBrokerMediaTest {

	/**
	 * Left at Jackson defaults, so the ignored unknown properties, omitted nulls and link layout
	 * seen below come from the media classes themselves.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Writes to a string and reads it into the given class; the tests then compare getters, not
	 * whole objects.
	 */
	private <T> T roundTrip(Object media, Class<T> type) throws Exception {
		return mapper.readValue(mapper.writeValueAsString(media), type);
	}

	@Test
	void rootLinksAreWrittenUnderTheirRelationsAndReadBack() throws Exception {
		AuthBrokerRoot root = new AuthBrokerRoot();
		root.setAuthAdapterRootUri(URI.create("/authadapters"));
		root.setSpMetadatasRootUri(URI.create("/sp"));
		root.setIdpMetadataRootUri(URI.create("/idp"));

		// Read as a tree to check the wire names: each URI is written as an object with an href
		// under its relation key.
		JsonNode links = mapper.readTree(mapper.writeValueAsString(root)).get("_links");
		assertEquals("/authadapters", links.get("hw-authadapter").get("href").asText());
		assertEquals("/sp", links.get("hw-sp-metadatas").get("href").asText());
		assertEquals("/idp", links.get("hw-idp-metadata").get("href").asText());

		// Reading back puts each href into the matching URI getter.
		AuthBrokerRoot read = roundTrip(root, AuthBrokerRoot.class);
		assertEquals(URI.create("/authadapters"), read.getAuthAdapterRootUri());
		assertEquals(URI.create("/sp"), read.getSpMetadatasRootUri());
		assertEquals(URI.create("/idp"), read.getIdpMetadataRootUri());
	}

	@Test
	void authAdapterWithDropDownAttributeGoesToJsonAndBackWhole() throws Exception {
		// Default value array, hint key and text, and option pairs are all filled so every field
		// of the attribute goes through JSON.
		AuthAdapterAttribute mode = new AuthAdapterAttribute("mode", "Mode", "fast", List.of("fast"),
				true, false, AttributeUIType.DROP_DOWN, "hint.mode", "Pick one", null,
				List.of(new Pair<>("fast", "Fast"), new Pair<>("safe", "Safe")), true);
		AuthAdapter adapter = new AuthAdapter("com.acme.Adapter", "Acme", "acme.jar", "password", "1.0",
				List.of(mode));
		adapter.setDomainRequired(true);
		adapter.setAuthAdaptorFileUploadURI(URI.create("/file"));
		adapter.setAuthAdapterResetURI(URI.create("/reset"));
		adapter.setAuthAdapterImageURI(URI.create("/image"));

		JsonNode json = mapper.readTree(mapper.writeValueAsString(adapter));
		// The file-upload URI is written under its own relation in _links.
		assertEquals("/file", json.get("_links").get("hw-authadapter-file").get("href").asText());
		// The attribute list is written as config and the read-only flag under the name
		// isReadOnly.
		assertTrue(json.get("config").get(0).get("isReadOnly").asBoolean());

		AuthAdapter read = roundTrip(adapter, AuthAdapter.class);
		assertEquals("com.acme.Adapter", read.getClassName());
		assertEquals("1.0", read.getVersionNum());
		assertTrue(read.isDomainRequired());
		assertEquals(URI.create("/file"), read.getAuthAdaptorFileUploadURI());
		assertEquals(URI.create("/reset"), read.getAuthAdapterResetURI());
		assertEquals(URI.create("/image"), read.getAuthAdapterImageURI());
		AuthAdapterAttribute attr = read.getConfig().get(0);
		assertEquals(AttributeUIType.DROP_DOWN, attr.getAttributeUIType());
		assertEquals(List.of("fast"), attr.getDefaultValueArray());
		// One check for three flags: required and read-only true, sensitive false.
		assertTrue(attr.isRequired() && attr.getIsReadOnly() && !attr.isSensitive());
		assertEquals("Pick one", attr.getHintDisplay());
		assertEquals(2, attr.getOptions().size());
		assertEquals("safe", attr.getOptions().get(1).getKey());
		assertEquals("Safe", attr.getOptions().get(1).getValue());
	}

	@Test
	void listingKeepsItemsAndPagingLinksInJson() throws Exception {
		AuthAdapters adapters = new AuthAdapters(List.of(
				new AuthAdapter("a.A", "A", "a.jar", "m", "1", null),
				new AuthAdapter("b.B", "B", "b.jar", "m", "1", null)));
		adapters.setNextURI(URI.create("/authadapters?page=3"));
		adapters.setPreviousURI(URI.create("/authadapters?page=1"));

		String json = mapper.writeValueAsString(adapters);
		// By default Jackson would write an isEmpty getter as a property named empty; its absence
		// shows the listing keeps it out, while count is not a getter name and is never written.
		assertFalse(mapper.readTree(json).has("empty"));
		AuthAdapters read = mapper.readValue(json, AuthAdapters.class);
		assertEquals(2, read.count());
		assertEquals("B", read.getItems().get(1).getDisplayName());
		assertEquals(URI.create("/authadapters?page=3"), read.getNextURI());
		assertEquals(URI.create("/authadapters?page=1"), read.getPreviousURI());
	}

	@Test
	void unsetListingReadsEmpty() {
		// A null item list acts as empty: isEmpty is true, count is 0 and getItems gives an empty
		// list, not null.
		AuthAdapterAttributes attributes = new AuthAdapterAttributes(null);
		assertTrue(attributes.isEmpty());
		assertEquals(0, attributes.count());
		assertTrue(attributes.getItems().isEmpty());
		assertTrue(new AuthAdapterAttributes(List.of()).isEmpty());
	}

	@Test
	void authRequestIgnoresUnknownPropertiesAndLeavesNullsOut() throws Exception {
		// A default ObjectMapper fails on unknown properties, so reading extra without error means
		// AuthRequest itself ignores them.
		AuthRequest request = mapper.readValue(
				"{\"authMethod\":\"password\",\"inputParameters\":{\"user\":\"jdoe\"},\"extra\":1}",
				AuthRequest.class);
		assertEquals("password", request.getAuthMethod());
		assertEquals(Map.of("user", "jdoe"), request.getInputParameters());

		// Fields left null, such as spName and assertionOnly, are left out of the written JSON.
		JsonNode json = mapper.readTree(mapper.writeValueAsString(request));
		assertFalse(json.has("spName"));
		assertFalse(json.has("assertionOnly"));
		assertEquals("jdoe", json.get("inputParameters").get("user").asText());
	}

	@Test
	void authResponseErrorMessageChainsAndGoesToJson() throws Exception {
		// setErrorMessage returns the response, which lets it chain on the constructor.
		AuthResponse response = new AuthResponse(AuthResponse.AuthResponseType.FAILURE, null, null, null, null)
				.setErrorMessage("bad password");

		AuthResponse read = roundTrip(response, AuthResponse.class);
		assertEquals(AuthResponse.AuthResponseType.FAILURE, read.getResponseType());
		assertEquals("bad password", read.getErrorMessage());
	}

	@Test
	void samlMediaKeepDefaultsAndGoToJson() throws Exception {
		// The JSON has no assertionLifetime, so the read keeps the default of 200.
		SpMediaType sp = mapper.readValue("{\"spName\":\"sp1\",\"metadataXml\":\"<md/>\"}", SpMediaType.class);
		assertEquals(200, sp.getAssertionLifetime());
		SpMediaType other = new SpMediaType();
		other.setSpName("sp2");
		// An explicit lifetime of 60 must survive the round trip next to the defaulted one.
		other.setAssertionLifetime(60);

		SpMediaTypes read = roundTrip(new SpMediaTypes(List.of(sp, other)), SpMediaTypes.class);
		assertEquals(2, read.count());
		assertEquals("<md/>", read.getItems().get(0).getMetadataXml());
		assertEquals(200, read.getItems().get(0).getAssertionLifetime());
		assertEquals(60, read.getItems().get(1).getAssertionLifetime());

		IdpMediaType idp = new IdpMediaType();
		idp.setMetadataXml("<idp/>");
		assertEquals("<idp/>", roundTrip(idp, IdpMediaType.class).getMetadataXml());

		IdentityProviderRequestInfo info = new IdentityProviderRequestInfo();
		info.setInternalHostname("idp.local");
		info.setCert("CERT");
		info.setKey("KEY");
		IdentityProviderRequestInfo readInfo = roundTrip(info, IdentityProviderRequestInfo.class);
		assertEquals("idp.local", readInfo.getInternalHostname());
		assertEquals("CERT", readInfo.getCert());
		assertEquals("KEY", readInfo.getKey());

		// isActivated is false both on construction and when the JSON lacks it.
		assertFalse(new ActivationState().getIsActivated());
		assertFalse(mapper.readValue("{}", ActivationState.class).getIsActivated());
		ActivationState active = new ActivationState();
		active.setIsActivated(true);
		assertTrue(roundTrip(active, ActivationState.class).getIsActivated());
	}

	@Test
	void badRequestReports400WithKeyArgumentsAndCause() {
		BadRequestException plain = new BadRequestException();
		// The no-argument form gives status 400 and the key badrequest.
		assertEquals(400, plain.getStatus().getCode());
		assertEquals("badrequest", plain.getMessageKey());

		IllegalStateException cause = new IllegalStateException();
		// Key, cause, then the message arguments as varargs.
		BadRequestException detailed = new BadRequestException("bad.field", cause, "name", 3);
		assertEquals(400, detailed.getStatus().getCode());
		assertEquals("bad.field", detailed.getMessageKey());
		assertArrayEquals(new Object[] {"name", 3}, detailed.getArgs());
		assertSame(cause, detailed.getCause());
		// Without a cause the trailing values still become the arguments.
		assertArrayEquals(new Object[] {"x"}, new BadRequestException("bad.x", "x").getArgs());
	}

	@Test
	void notFoundReports404WithKeyArgumentsAndCause() {
		NotFoundException plain = new NotFoundException();
		assertEquals(404, plain.getStatus().getCode());
		assertEquals(NotFoundException.KEY, plain.getMessageKey());
		assertEquals("notfound", plain.getMessageKey());

		IllegalStateException cause = new IllegalStateException();
		// Same order as BadRequestException: key, cause, arguments.
		NotFoundException detailed = new NotFoundException("no.user", cause, "jdoe");
		assertEquals(404, detailed.getStatus().getCode());
		assertEquals("no.user", detailed.getMessageKey());
		assertArrayEquals(new Object[] {"jdoe"}, detailed.getArgs());
		assertSame(cause, detailed.getCause());
		assertArrayEquals(new Object[] {"x"}, new NotFoundException("no.x", "x").getArgs());
	}
}
