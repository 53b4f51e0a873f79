/*
 * Assigns case 1 to new messages, 2 to offline messages and 3 to conversation-list changes,
 * indexed by each event's ordinal; every other event stays 0.
 */
package cn.telveno.patient.activity;

import com.easemob.EMNotifierEvent;

// Ordinal lookup table for switches over EMNotifierEvent.Event
class EventSwitchMap {
   static final int[] $SwitchMap$com$easemob$EMNotifierEvent$Event = new int[EMNotifierEvent.Event.values().length];

   static {
      // Each entry is filled in its own try, so an event constant missing from the linked library
      // leaves only that slot at 0 instead of failing class initialization.
      try {
         $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {
         ;
      }

      try {
         $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventConversationListChanged.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {
         ;
      }

   }
}
