/*
 * Sends one request for the organization's notifications through an inline AbstractRequest2. It
 * then reads every locally stored read mark and keeps the ids that belong to the current user.
 * Each received DTO becomes a Notification whose destinations are the platform names and whose
 * read flag comes from that id set. A null response yields an empty list.
 */
package app.task;

import app.db.ReadNotificationTable;
import app.request.AbstractRequest2;

import com.melrinia.cashdesk.client.bean.DestinationPlatformDto;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.Notification;
import com.melrinia.cashdesk.mobile.models.ReadNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * Loads the back office's notifications of the current organization, each marked read when the
 * current user has opened it on this device; the list goes to the notification screens.
 */
public class EmptyTask extends BaseTask {

   public EmptyTask() {
      super(false);
   }

   @Override
   public List execute() {
      List<NotificationDto> received = new AbstractRequest2(false) {
         @Override
         protected Call createCall() {
            return httpSource.httpServiceApi().getNotifications(App.getInstance().getOrganization().getId());
         }
      }.execute2();
      // The user id is compared as text, because the stored read marks are matched with
      // String.equals.
      String userId = String.valueOf(App.getInstance().getCurrentUser().getId());
      Set<Integer> read = new HashSet<>();
      for (Object item : new ReadNotificationTable().selectAll()) {
         ReadNotification readNotification = (ReadNotification) item;
         if (userId.equals(readNotification.getUserId())) {
            read.add(readNotification.getId());
         }
      }
      List<Notification> notifications = new ArrayList<>();
      if (received != null) {
         for (NotificationDto dto : received) {
            List<String> destinations = new ArrayList<>();
            // A DTO without destinations gets an empty list rather than null.
            if (dto.getDestinations() != null) {
               for (DestinationPlatformDto destination : dto.getDestinations()) {
                  destinations.add(destination.name());
               }
            }
            // The id goes through the same int cast as the lookup, so it matches the Integer
            // values in the read set.
            notifications.add(new Notification((int) dto.getId(), dto.getHeader(), dto.getBody(),
                  dto.getLifeStart(), dto.getLifeEnd(), destinations, read.contains((int) dto.getId())));
         }
      }
      return notifications;
   }
}
