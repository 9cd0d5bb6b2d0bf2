/*
 * Builds the SCIM attribute and resource descriptors that shape people-search user data. Single
 * attributes are either created here under workspace URNs or looked up from the core user
 * descriptor. userSummaryAttributes supplies a fresh base list that the summary, hierarchy and
 * direct-report builders each extend, and every resource descriptor passes through
 * getResourceDescriptor, which turns on strict mode. The static fields depend on textual
 * initialization order: the address and cost-center descriptors must exist before
 * PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS is built, and that list before
 * PEOPLE_SEARCH_ENABLE_SCHEMA. The details builders reuse that list, and the last one appends
 * caller-supplied descriptors.
 */
package com.vmware.workspace.scim;

import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Class which represents the schemas for PeopleSearch
 */
public class PeopleSearchSchema extends CoreSchema {
    /**
     * URN for the summary and hierarchy resource descriptors, for the imageURL, email and
     * msExchHideFromAddressLists attributes, and for the managementHierarchy and directReports
     * attributes.
     */
    public static final String SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION =
            "urn:scim:schemas:extension:workspace:usersummaryhierarchy:1.0";

    /**
     * URN shared by both user-details resource descriptors and by every attribute created inline
     * in PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS.
     */
    public static final String SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS =
            "urn:scim:schemas:workspace:peoplesearchuserdetails:1.0";

    /**
     * URN of PEOPLE_SEARCH_ENABLE_SCHEMA; no attribute in this class is created under it, so that
     * resource's attributes keep their own URNs.
     */
    public static final String SCHEMA_URI_PEOPLE_ENABLE_EXTENSION = "urn:scim:schemas:workspace:peoplesearchenable:1.0";

    /**
     * userSummary, peopleSearchUser and peopleSearchEnable name resource descriptors, and
     * directReports and managementHierarchy name multi-valued attributes. The rest name simple
     * attributes, except COST_CENTER, which is used here to look up an existing
     * enterprise-extension attribute.
     */
    public static final String PEOPLE_SEARCH_USER_SUMMARY = "userSummary";
    public static final String DIRECT_REPORTS = "directReports";
    public static final String MANAGEMENT_HIERARCHY = "managementHierarchy";
    public static final String PEOPLE_SEARCH_USER_DETAILS = "peopleSearchUser";
    public static final String PEOPLE_SEARCH_ENABLE = "peopleSearchEnable";
    public static final String PEOPLE_SEARCH_PHYSICAL_DELIVERY_OFFICENAME_ATTR = "physicalDeliveryOfficeName";
    public static final String PEOPLE_SEARCH_ADDRESS_ATTR = "address";
    public static final String PEOPLE_SEARCH_MOBILE_ATTR = "mobile";
    public static final String PEOPLE_SEARCH_TELEPHONE_NUMBER_ATTR = "telephoneNumber";
    public static final String MANAGER_DN_ATTR = "managerDN";
    public static final String IMAGE_URL_ATTR = "imageURL";
    public static final String EMAILS_ATTR = "emails";
    public static final String USER_HIER_EMAIL_ATTR = "email";
    public static final String MSEXCH_HIDE_FROM_ADDRESS_LISTS_ATTR = "msExchHideFromAddressLists";
    public static final String SLACK_ID_ATTR = "slack";
    public static final String SKYPE_FOR_BUSINESS_ATTR = "skypeForBusiness";
    public static final String LINKEDIN_PROFILE_URL_ATTR = "linkedInProfileUrl";
    public static final String SOCIALCAST_ATTR = "socialCast";
    public static final String BUSINESS_UNIT_ATTR = "businessUnit";
    public static final String USER_SKILLS_ATTR = "skills";
    public static final String ALTERNATE_PHONE_NUMBER_ATTR = "alternatePhoneNumber";
    public static final String COST_CENTER = "costCenter";
    public static final String USER = "user";

    /**
     * Built here under the core URN instead of being taken from the user descriptor. In the SDK's
     * flag order of read-only, required and case-exact, it is required but writable. It appears in
     * every user summary list and in the flag-enabled list.
     */
    public static final AttributeDescriptor TITLE_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    "title",
                    AttributeDescriptor.DataType.STRING,
                    "The User's title, such as \\\"Vice President\\\"",
                    "urn:scim:schemas:core:1.0",
                    false, true, false);

    /**
     * Directory DN under the general workspace extension URN, not under the people-search URNs.
     * Its required flag is true.
     */
    public static final AttributeDescriptor DISTINGUISHED_NAME_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    "distinguishedName",
                    AttributeDescriptor.DataType.STRING,
                    "Identifies the directory distinguished name of the resource " +
                            "if available",
                    "urn:scim:schemas:extension:workspace:1.0",
                    false,
                    true,
                    false);

    /**
     * URL of image used as a part of user summary.
     */
    public static final AttributeDescriptor PS_PHOTO_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    IMAGE_URL_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Image url for the user.",
                    SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                    true,
                    false,
                    false);

    /**
     * Email address used as a part of user hierarchy.
     */
    public static final AttributeDescriptor PS_USER_HIER_EMAIL_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    USER_HIER_EMAIL_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Email address of the User for User Hierarchy.",
                    SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                    true,
                    false,
                    false);

    /**
     * Attribute Descriptor to get msExchHideFromAddressLists attribute for User
     */
    public static final AttributeDescriptor MSEXCH_HIDE_FROM_ADDRESS_LISTS_DESCRIPTOR =
            AttributeDescriptor.createAttribute(
                    MSEXCH_HIDE_FROM_ADDRESS_LISTS_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Field that denotes whether a user is potential future employee.",
                    SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                    true,
                    false,
                    false);

    /**
     * Descriptor for the user's immutable id.
     */
    public static final AttributeDescriptor USER_ID_DESCRIPTOR =
            USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", "id");

    /**
     * Descriptor for the user's displayName.
     */
    public static final AttributeDescriptor PS_DISPLAY_NAME_DESCRIPTOR =
            USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", "displayName");

    /**
     * Complex attribute for name.
     */
    public static final AttributeDescriptor NAME_DESCRIPTOR =
            USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", "name");

    /**
     * The core multi-valued emails attribute; user summaries add it after the base attributes,
     * while nested hierarchy entries carry the single-valued email attribute instead.
     */
    public static final AttributeDescriptor PS_EMAIL_DESCRIPTOR =
            USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", EMAILS_ATTR);
    /**
     * ADDRESSES_ATTR is a multi-value complex attribute
     */
    private static final String ADDRESSES_ATTR = "addresses";
    /**
     * Looked up from the enterprise extension of the user descriptor.
     * PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS reads this field by simple name, so it must stay
     * declared above that list, or the compiler rejects the illegal forward reference.
     */
    private static AttributeDescriptor costCenterDescriptor =
        USER_DESCRIPTOR.findAttribute("urn:scim:schemas:extension:enterprise:1.0", COST_CENTER);

    /**
     * Finds a core-schema attribute by name and returns one of its sub-attributes. When
     * getSubAttribute throws InvalidResourceException, the method returns null instead, so a
     * missing address field leaves a null descriptor rather than failing class initialization.
     */
    private static AttributeDescriptor getCoreSchemaSubAttributeDescriptor(String attributeName,
                                                                           String attributeSubName) {
        AttributeDescriptor attributeDescriptor =
                CoreSchema.USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", attributeName);
        try {
            return attributeDescriptor.getSubAttribute(attributeSubName);
        } catch (InvalidResourceException e) {
            // A null returned here is passed as-is into PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS,
            // which does not filter it.
            return null;
        }
    }

    /**
     * "country" field of "addresses" attribute.
     */
    private static AttributeDescriptor countryDescriptor =
            getCoreSchemaSubAttributeDescriptor(ADDRESSES_ATTR, "country");

    /**
     * "region" field of "addresses" attribute.
     */
    private static AttributeDescriptor regionDescriptor =
            getCoreSchemaSubAttributeDescriptor(ADDRESSES_ATTR, "region");

    /**
     * "locality" field of "addresses" attribute.
     */
    private static AttributeDescriptor localityDescriptor =
            getCoreSchemaSubAttributeDescriptor(ADDRESSES_ATTR, "locality");

    /**
     * "postal code" field of "addresses" attribute.
     */
    private static AttributeDescriptor postalCodeDescriptor =
            getCoreSchemaSubAttributeDescriptor(ADDRESSES_ATTR, "postalCode");

    /**
     * Builds the userSummary resource from name sub-attributes, displayName, title, imageURL, id
     * and emails. Each userSummaryWithAdditionalAttributes call makes a new list, so the first
     * call supplies the elements and the second only sizes the array; both lists have the same
     * length.
     */
    public static ResourceDescriptor getUserSummaryDescriptor() throws InvalidResourceException {
        ResourceDescriptor userDescriptor = getResourceDescriptor(
                PEOPLE_SEARCH_USER_SUMMARY, "Schema for people search.",
                PeopleSearchSchema.SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                "Users",
                userSummaryWithAdditionalAttributes().toArray(new AttributeDescriptor[userSummaryWithAdditionalAttributes().size()])
        );
        return userDescriptor;
    }

    /**
     * Descriptor for attribute - managementHierarchy.
     */
    public static final AttributeDescriptor getUserManagementHierarchyDescriptor() throws InvalidResourceException {
        // managementHierarchy is multi-valued, and each of its elements is named manager. Its
        // sub-attributes are the base summary attributes plus the hierarchy email.
        return getHierarchyDirectReportsAttributeDescriptor(
                MANAGEMENT_HIERARCHY,
                "manager",
                "Manager in user's management hierarchy.");
    }

    /**
     * Descriptor for attribute - directReports.
     */
    public static final AttributeDescriptor getUserDirectReports() throws InvalidResourceException {
        // Same construction as the management hierarchy, with elements named directReport.
        return getHierarchyDirectReportsAttributeDescriptor(DIRECT_REPORTS,
                "directReport",
                "Direct reports of this user.");
    }

    /**
     * Descriptor for user summary with management hierarchy and direct reports.
     */
    public static ResourceDescriptor getUserSummaryWithManagementHierarchyAndDirectReports()
            throws InvalidResourceException {
        // Starts from a fresh summary-plus-emails list, so appending here leaves other callers'
        // lists unchanged. The final order is name sub-attributes, displayName, title, imageURL,
        // id, emails, managementHierarchy, directReports, email.
        List<AttributeDescriptor> hierDirectReportsList = userSummaryWithAdditionalAttributes();
        hierDirectReportsList.add(getUserManagementHierarchyDescriptor());
        hierDirectReportsList.add(getUserDirectReports());
        hierDirectReportsList.add(PS_USER_HIER_EMAIL_DESCRIPTOR);
        // Named userDirectReportAndManagementHierarchy and registered under the summary URN, like
        // userSummary.
        ResourceDescriptor userDirectReportAndManagementDescriptor = getResourceDescriptor(
                "userDirectReportAndManagementHierarchy",
                "Schema for user's direct reports and management hierarchy.",
                PeopleSearchSchema.SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                "Users",
                hierDirectReportsList.toArray(new AttributeDescriptor[hierDirectReportsList.size()])
        );
        return userDirectReportAndManagementDescriptor;
    }

    /**
     * Common function to get Resource Descriptor.
     * @return ResourceDescriptor
     */
    private static  ResourceDescriptor getResourceDescriptor(String name,
                                                            String description,
                                                            String schema,
                                                            String endpoints,
                                                            AttributeDescriptor... attributeDescriptors){
        // Every resource descriptor in this class is created here, so they all share one creation
        // path and one strict-mode setting.
        ResourceDescriptor descriptor =  ResourceDescriptor.create(name,
                description,
                schema,
                endpoints,
                attributeDescriptors);
        // Strict mode is switched on before each descriptor is returned, including the static
        // PEOPLE_SEARCH_ENABLE_SCHEMA.
        descriptor.setStrictMode(true);
        return descriptor;
    }

    /**
     * Common method to get user summary attributes.
     * @throws InvalidResourceException
     */
    private static List<AttributeDescriptor> userSummaryAttributes() throws InvalidResourceException {
        // Name is flattened: its sub-attributes are added one by one instead of the complex name
        // attribute itself.
        Collection<AttributeDescriptor> nameSubAttributes =  NAME_DESCRIPTOR.getSubAttributes();
        // A new list on each call lets every caller append its own entries without affecting the
        // others.
        List<AttributeDescriptor> attributesList = new ArrayList();
        attributesList.addAll(nameSubAttributes);
        attributesList.add(PS_DISPLAY_NAME_DESCRIPTOR);
        attributesList.add(TITLE_DESCRIPTOR);
        attributesList.add(PS_PHOTO_DESCRIPTOR);
        // ID_DESCRIPTOR comes from CoreSchema, not from this class.
        attributesList.add(ID_DESCRIPTOR);
        return attributesList;
    }

    /**
     * Common method to get user summary attributes along with additional attributes.
     * @throws InvalidResourceException
     */
    private static List<AttributeDescriptor> userSummaryWithAdditionalAttributes() throws InvalidResourceException {
        // Adds the core emails attribute to the base list. The hierarchy builder calls
        // userSummaryAttributes directly instead, so nested hierarchy entries get email but not
        // emails.
        List<AttributeDescriptor> attributesList = userSummaryAttributes();
        attributesList.add(PS_EMAIL_DESCRIPTOR);
        return attributesList;
    }

    /**
     * Common function to append hierarchy list with direct reports and user hierarchy attribute descriptor.
     * @throws InvalidResourceException
     */
    private static AttributeDescriptor getHierarchyDirectReportsAttributeDescriptor(String attributeName,
                                                                                    String subAttributeName,
                                                                                    String attributeDescription) throws InvalidResourceException {
        // Base list plus the single hierarchy email, so each nested entry holds name
        // sub-attributes, displayName, title, imageURL, id and email.
        List<AttributeDescriptor> hierachySubAttributesList = userSummaryAttributes();
        hierachySubAttributesList.add(PS_USER_HIER_EMAIL_DESCRIPTOR);
        Collection<AttributeDescriptor> subAttributes = new ArrayList<AttributeDescriptor>(hierachySubAttributesList);
        // The second argument names each element of the multi-valued attribute. The three false
        // flags leave it writable, optional and not case-exact, and both hierarchy attributes use
        // the summary URN.
        AttributeDescriptor attr =  AttributeDescriptor.createMultiValuedAttribute(
                attributeName,
                subAttributeName,
                attributeDescription,
                SCHEMA_URI_USER_SUMMARY_HIERARCHY_EXTENSION,
                false,
                false,
                false,
                subAttributes.toArray(new AttributeDescriptor[subAttributes.size()]));
        return attr;
    }

    /**
     * Descriptor for people search attributes that would be returned when user enables the
     * people search app setting.
     */
    public static final Collection<AttributeDescriptor> PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS = Arrays.asList(
            AttributeDescriptor.createAttribute(
                    PEOPLE_SEARCH_PHYSICAL_DELIVERY_OFFICENAME_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Name of the office for physical delivery.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true, false,
                    false),
            AttributeDescriptor.createAttribute(
                    PEOPLE_SEARCH_ADDRESS_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Address of the user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true, false,
                    false),
            AttributeDescriptor.createAttribute(
                    PEOPLE_SEARCH_MOBILE_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Mobile number of the user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    PEOPLE_SEARCH_TELEPHONE_NUMBER_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Telephone number of the user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    MANAGER_DN_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "DistinguishedName of the manager of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true, true,
                    false),
            AttributeDescriptor.createAttribute(
                    SLACK_ID_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Slack id of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    SKYPE_FOR_BUSINESS_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Skype for business id of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    LINKEDIN_PROFILE_URL_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "LinkedIn profile Url of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    SOCIALCAST_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Socialcast information of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    BUSINESS_UNIT_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Business Unit of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            USER_DESCRIPTOR.findAttribute("urn:scim:schemas:extension:enterprise:1.0", "employeeNumber"),
            costCenterDescriptor,
            AttributeDescriptor.createAttribute(
                    USER_SKILLS_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Skills of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            AttributeDescriptor.createAttribute(
                    ALTERNATE_PHONE_NUMBER_ATTR,
                    AttributeDescriptor.DataType.STRING,
                    "Alternate phone number of user.",
                    SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                    true,
                    false,
                    false),
            PS_PHOTO_DESCRIPTOR,
            DISTINGUISHED_NAME_DESCRIPTOR,
            TITLE_DESCRIPTOR,
            countryDescriptor, regionDescriptor, localityDescriptor, postalCodeDescriptor,
            MSEXCH_HIDE_FROM_ADDRESS_LISTS_DESCRIPTOR);

    /**
     * Built during class initialization from the 22 flag-enabled descriptors, so that list must
     * already be assigned. The list is read through a qualified name, so if this field were moved
     * above it, the code would still compile but toArray would hit null during initialization.
     */
    public static final ResourceDescriptor PEOPLE_SEARCH_ENABLE_SCHEMA = getResourceDescriptor(
            PEOPLE_SEARCH_ENABLE,
            "Attributes to be displayed when people search flag is enabled excluding default attributes",
            PeopleSearchSchema.SCHEMA_URI_PEOPLE_ENABLE_EXTENSION,
            "Users",
            PeopleSearchSchema.PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS.
                    toArray(new AttributeDescriptor[PeopleSearchSchema.PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS.size()]));

    /**
     * Builds the peopleSearchUser resource from complex name and emails, followed by the 22
     * flag-enabled descriptors, 24 in all. Unlike the summaries, name is kept whole here rather
     * than split into sub-attributes.
     */
    public static final ResourceDescriptor getPeopleSearchUserDetailsDescriptor(){
        // A growable list is needed because PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS is a fixed-size
        // Arrays.asList view and cannot be appended to directly.
        Collection<AttributeDescriptor> attributeDescriptors = new ArrayList();
        // emails is looked up again from the user descriptor, the same lookup that defines
        // PS_EMAIL_DESCRIPTOR.
        attributeDescriptors.addAll(Arrays.asList(NAME_DESCRIPTOR, PeopleSearchSchema.USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", EMAILS_ATTR)));
        attributeDescriptors.addAll(PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS);

        ResourceDescriptor userDescriptor = getResourceDescriptor(
                PEOPLE_SEARCH_USER_DETAILS,
                "List of user attributes to be returned for user details by people search app",
                SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                "Users",
                attributeDescriptors.toArray(new AttributeDescriptor[attributeDescriptors.size()])
        );
        return userDescriptor;
    }

    /**
     * Holds the same 24 descriptors as getPeopleSearchUserDetailsDescriptor, followed by the
     * caller's; with two extra descriptors, the array holds 26. The resource keeps the same name
     * and URN as the plain details descriptor.
     */
    public static ResourceDescriptor peopleSearchDescriptorWithAdditionalAttributes(Collection<AttributeDescriptor> attributeDescriptors) {
        Collection<AttributeDescriptor> attributeDescriptorsForPeopleSearch = new ArrayList();
        attributeDescriptorsForPeopleSearch.addAll(Arrays.asList(NAME_DESCRIPTOR, PeopleSearchSchema.USER_DESCRIPTOR.findAttribute("urn:scim:schemas:core:1.0", EMAILS_ATTR)));
        attributeDescriptorsForPeopleSearch.addAll(PEOPLE_SEARCH_FLAG_ENABLE_DESCRIPTORS);
        // Caller entries are appended unfiltered, so an entry already in the list appears twice. A
        // null collection makes addAll throw NullPointerException.
        attributeDescriptorsForPeopleSearch.addAll(attributeDescriptors);

        ResourceDescriptor userDescriptor = getResourceDescriptor(
                PEOPLE_SEARCH_USER_DETAILS,
                "List of user attributes to be returned for user details by people search app",
                SCHEMA_URI_PEOPLE_SEARCH_USER_DETAILS,
                "Users",
                attributeDescriptorsForPeopleSearch.toArray(new AttributeDescriptor[attributeDescriptorsForPeopleSearch.size()])
        );
        return userDescriptor;
    }
}
