package app.task;

/**
 * Event with the details of an organization found by its INN, for the customer's organization
 * form (ContractorSearchFragment).
 */
public class OrganizationInfoEvent {
}
