/*
 * Collects event names from a JSON configuration and decides for each activity whether tracking
 * runs. parseConfig adds the strings under production_events and eligible_for_prediction_events to
 * two shared insertion-ordered sets. trackActivity starts the ActivityTracker for an activity only
 * when the enabled flag and EventSettings.enabled are both set and at least one set is non-empty,
 * and stops it otherwise. Both sets only grow here, so parsing must come before tracking for
 * events to count.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.internal.instrument.crashshield.AutoHandleExceptions;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@AutoHandleExceptions
public final class EventConfigManager {
   @NotNull
   public static final EventConfigManager INSTANCE = new EventConfigManager();
   @NotNull
   public static final AtomicBoolean enabled = new AtomicBoolean(false);
   /**
    * Insertion-ordered, so a name repeated by a later config is kept once, in first-seen order.
    */
   @NotNull
   public static final LinkedHashSet productionEvents = new LinkedHashSet();
   @NotNull
   public static final LinkedHashSet predictionEvents = new LinkedHashSet();

   @VisibleForTesting
   public final void parseConfig(@Nullable String string) {
      try {
         JSONObject jsonObject = new JSONObject(string);
         int index;
         int next;
         JSONArray jsonArray;
         if(jsonObject.has("production_events")) {
            jsonArray = jsonObject.getJSONArray("production_events");
            int length = jsonArray.length();
            // Both do-while loops run only for a non-empty array, and a failing read or malformed
            // input ends parsing at that point, keeping any names already added.
            if(length > 0) {
               index = 0;

               do {
                  next = index + 1;
                  Set events = productionEvents;
                  String productionEvent = jsonArray.getString(index);
                  Preconditions.checkNotNullExpression(productionEvent, "jsonArray.getString(i)");
                  events.add(productionEvent);
                  index = next;
               } while(next < length);
            }
         }

         if(jsonObject.has("eligible_for_prediction_events")) {
            jsonArray = jsonObject.getJSONArray("eligible_for_prediction_events");
            int count = jsonArray.length();
            if(count > 0) {
               index = 0;

               do {
                  next = index + 1;
                  Set events = predictionEvents;
                  String predictionEvent = jsonArray.getString(index);
                  Preconditions.checkNotNullExpression(predictionEvent, "jsonArray.getString(i)");
                  events.add(predictionEvent);
                  index = next;
               } while(next < count);
            }
         }

      } catch (Exception e) {
         ;
      }
   }

   @JvmStatic
   public static final void trackActivity(@NotNull Activity activity) {
      Preconditions.checkNotNullParameter(activity, "activity");

      try {
         // Checked on every call, so a tracked activity is stopped once the flag turns off or both
         // sets are empty.
         if(enabled.get() && EventSettings.enabled && (!productionEvents.isEmpty() || !predictionEvents.isEmpty())) {
            ActivityTracker.INSTANCE.startTracking(activity);
         } else {
            ActivityTracker.INSTANCE.stopTracking(activity);
         }
      } catch (Exception e) {
         ;
      }
   }


}
