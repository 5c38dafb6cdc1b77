/*
 * Synchronises the local organization, membership and trade-object tables with the server for the
 * user identified by companyId. For each organization from OrganizationLoader it upserts the row
 * and refreshes or creates the user's member profile from PermissionDetailsRequest. It then
 * upserts that organization's trade objects and links them to the user. Local memberships and
 * trade-object links that the loop did not tick off are deleted at the end, and it returns null,
 * so BaseTask posts no result event.
 */
package app.task;

import app.db.BaseTable;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.db.TradeObjectTable;
import app.db.UserTradeObjectLinkTable;
import app.organization.OrganizationLoader;
import app.permission.PermissionDetailsRequest;
import app.trade.TradeObjectsTask;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;

import java.util.List;
import java.util.Set;

public class OrganizationSyncTask extends BaseTask {

    /**
     * Used as a user id: the member-table calls parse it with Long.valueOf, so it must be a
     * decimal number or a NumberFormatException stops the sync.
     */
    private String companyId;

    public OrganizationSyncTask(boolean showProgress, String companyId) {
        super(showProgress);
        this.companyId = companyId;
    }

    @Override
    public Void execute() {
        List<OrganizationDto> organizations = new OrganizationLoader().execute();
        BaseTable<OrganizationDto> organizationTable = new OrganizationTable();
        BaseTable<TradeObjectDto> tradeObjectTable = new TradeObjectTable();
        OrganizationMemberTable organizationMemberTable =
                new OrganizationMemberTable();
        UserTradeObjectLinkTable userTradeObjectLinkTable = new UserTradeObjectLinkTable();
        // These are the ids currently held locally. The loop removes each id it updates and
        // whatever remains is deleted afterwards, so both sets are changed in place and must be
        // mutable.
        Set<String> Ros = organizationMemberTable.getOrganizationIdsByUserId(Long.valueOf(companyId));
        Set<String> Rtos = userTradeObjectLinkTable.getTradeObjectIdsByUserId(companyId);
        for (OrganizationDto organization : organizations) {
            if (organizationTable.exists(organization.getId())) {
                organizationTable.update(organization);
                Ros.remove(organization.getId());
            } else {
                organizationTable.insert(organization);
            }
            OrganizationMemberDto user = new PermissionDetailsRequest(organization.getId()).execute();
            OrganizationMemberDto localProfile = organizationMemberTable.findByUserAndOrganization(
                    Long.valueOf(companyId),
                    organization.getId()
            );
            // A missing local profile is created from the server copy; an existing one has its
            // names, INN, invitation status, role and permissions overwritten, keeping its other
            // fields.
            if (localProfile == null) {
                organizationMemberTable.addMember(
                        companyId,
                        organization.getId(),
                        user.getInvitationStatus(),
                        user.getUserRole(),
                        user.getPermissions(),
                        user.getFirstName(),
                        user.getLastName(),
                        user.getPatronymic(),
                        user.getInn()
                );
            }
            if (localProfile != null) {
                localProfile.setFirstName(user.getFirstName());
                localProfile.setLastName(user.getLastName());
                localProfile.setPatronymic(user.getPatronymic());
                localProfile.setInn(user.getInn());
                localProfile.setInvitationStatus(user.getInvitationStatus());
                localProfile.setUserRole(user.getUserRole());
                localProfile.setPermissions(user.getPermissions());
                organizationMemberTable.update(localProfile);
            }
            List<TradeObjectDto> tradeObjects = new TradeObjectsTask(organization.getId()).execute();
            for (TradeObjectDto tradeObject : tradeObjects) {
                if (tradeObjectTable.exists(tradeObject.getId())) {
                    tradeObjectTable.update(tradeObject);
                    Rtos.remove(tradeObject.getId());
                } else {
                    tradeObjectTable.insert(tradeObject);
                }
                // Links are added only when absent, so repeated syncs do not duplicate them.
                if (!userTradeObjectLinkTable.hasLink(companyId, tradeObject.getId())) {
                    userTradeObjectLinkTable.addLink(companyId, tradeObject.getId());
                }
            }
        }
        // Runs after all organizations are processed, so an id ticked off by any organization is
        // kept.
        for (String id : Ros) {
            organizationMemberTable.deleteByUserAndOrganization(Long.valueOf(companyId), id);
        }
        for (String id : Rtos) {
            userTradeObjectLinkTable.deleteByUserAndTradeObject(companyId, id);
        }
        return null;
    }
}
