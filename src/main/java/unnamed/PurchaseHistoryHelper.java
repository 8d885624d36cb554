/*
 * Static helpers: ARGB color arithmetic, Kotlin-style list builders, an index mapping, and
 * processPurchases. processPurchases reconciles the pending purchases in PurchaseHistoryManager
 * against PurchaseStore. It first records unseen purchase tokens with a timestamp and persists
 * that set. It then logs each purchase under a day old that has SKU details, and finally empties
 * the pending map. It throws if PurchaseStore.sharedPreferences is still null after loadCache.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.facebook.internal.instrument.crashshield.AutoHandleExceptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@AutoHandleExceptions
@RestrictTo
public class PurchaseHistoryHelper {
   @ColorInt
   public static int withScaledAlpha(@ColorInt int color, @IntRange int alpha) {
      // Scales the color's existing alpha by alpha/255 with integer division and passes the result
      // to ColorBlend.withAlpha. For example, alpha 200 on a color with alpha 128 gives
      // 128*200/255 = 100.
      return ColorBlend.withAlpha(color, Color.alpha(color) * alpha / 255);
   }

   @ColorInt
   public static int resolveColor(@NonNull Context context, @AttrRes int attribute, @ColorInt int fallbackColor) {
      // The fallback is used only when ThemeAttrs.resolve returns null; a resolved value's raw
      // data is returned as is.
      TypedValue typedValue = ThemeAttrs.resolve(context, attribute);
      return typedValue != null ? typedValue.data : fallbackColor;
   }

   @ColorInt
   public static int getColor(@NonNull View view, @AttrRes int attribute) {
      return ThemeAttrs.requireColor(view.getContext(), attribute, view.getClass().getCanonicalName());
   }

   @ColorInt
   public static int layerColors(@ColorInt int backgroundColor, @ColorInt int overlayColor, @FloatRange float overlayAlpha) {
      // The overlay's own alpha is multiplied by overlayAlpha and rounded; for example, 255 at 0.5
      // gives Math.round(127.5) = 128. ColorBlend.composite then combines that overlay with the
      // background.
      return ColorBlend.composite(ColorBlend.withAlpha(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)), backgroundColor);
   }

   @NotNull
   public static final List<Object> listOf(@NotNull Object... elements) {
      Preconditions.checkNotNullParameter(elements, "elements");
      // An empty array yields the shared EmptyList.INSTANCE; otherwise the list comes from
      // ArrayUtils.asList.
      return elements.length > 0 ? ArrayUtils.asList(elements) : EmptyList.INSTANCE;
   }

   @NotNull
   public static final List<Object> listOfNotNull(@NotNull Object... elements) {
      Preconditions.checkNotNullParameter(elements, "elements");

      // Keeps non-null elements in their original order. Empty or all-null input gives an empty
      // mutable list.
      ArrayList<Object> destination = new ArrayList<>();
      for (Object element : elements) {
         if (element != null)
            destination.add(element);
      }
      return destination;
   }

   public static final void processPurchases() {
      PurchaseStore.INSTANCE.loadCache();
      // Whole seconds since the epoch, appended to each new token as token;seconds.
      final long currentTimestamp = System.currentTimeMillis() / 1000L;

      for (Object element : kotlin.collections.a.u(PurchaseHistoryManager.purchaseDetailsMap).entrySet()) {
         Map.Entry entry = (Map.Entry) element;
         String purchaseId = (String) entry.getKey();
         JSONObject purchaseDetail = (JSONObject) entry.getValue();
         try {
            // A purchase whose token is already in purchaseTokens is removed from the pending map.
            // An unseen token is added to purchaseDetailsSet with the current time. Entries
            // without a token are left alone, and a JSON error in one entry is swallowed so the
            // remaining entries still run.
            if (purchaseDetail.has("purchaseToken")) {
               String purchaseToken = purchaseDetail.getString("purchaseToken");
               if (PurchaseStore.purchaseTokens.containsKey(purchaseToken)) {
                  PurchaseHistoryManager.purchaseDetailsMap.remove(purchaseId);
               }
               else {
                  PurchaseStore.purchaseDetailsSet.add(purchaseToken + ";" + currentTimestamp);
               }
            }
         }
         catch (Exception exception) {
            /* no-op */
         }
      }

      SharedPreferences sharedPreferences = PurchaseStore.sharedPreferences;
      // When sharedPreferences was never set, throwUninitializedProperty is called. The throw null
      // after it ensures this branch ends in an exception either way.
      if (sharedPreferences == null) {
         Preconditions.throwUninitializedProperty("sharedPreferences");
         throw null;
      }
      else {
         // The token set is saved asynchronously with apply() under PURCHASE_DETAILS_SET before
         // any event is logged.
         sharedPreferences.edit().putStringSet("PURCHASE_DETAILS_SET", PurchaseStore.purchaseDetailsSet).apply();

         // Iterates over a copy of the pending map, taken after the removals above.
         Map<String, JSONObject> map2 = new HashMap<>(PurchaseHistoryManager.purchaseDetailsMap);
         final long currentTimestamp2 = System.currentTimeMillis() / 1000L;
         // Keying by the purchase's JSON text keeps insertion order for logging. Purchases with
         // identical JSON collapse into one event.
         LinkedHashMap<String, String> purchaseEvents = new LinkedHashMap<>();

         for (Object element : map2.entrySet()) {
            Map.Entry entry2 = (Map.Entry) element;
            String purchaseId2 = (String) entry2.getKey();
            JSONObject purchaseDetail2 = (JSONObject) entry2.getValue();
            JSONObject skuDetail = (JSONObject) PurchaseHistoryManager.skuDetailsMap.get(purchaseId2);

            if (purchaseDetail2 != null && purchaseDetail2.has("purchaseTime")) {
               try {
                  // only purchases from the last day are logged
                  long purchaseDelta = currentTimestamp2 - purchaseDetail2.getLong("purchaseTime") / 1000;
                  if (purchaseDelta <= 86400L && skuDetail != null) {
                     String key = purchaseDetail2.toString();
                     Preconditions.checkNotNullExpressionValue(key, "purchaseDetail.toString()");
                     String value = skuDetail.toString();
                     Preconditions.checkNotNullExpressionValue(value, "skuDetail.toString()");
                     purchaseEvents.put(key, value);
                  }
               }
               catch (Exception e2) {
                  /* no-op */
               }
            }
         }

         for (Object element : purchaseEvents.entrySet()) {
            Map.Entry entry2 = (Map.Entry) element;
            String first = (String) entry2.getKey();
            String third = (String) entry2.getValue();
            // Each pair is passed to EventLogger2.logEvent with the flag false.
            if (first != null && third != null) {
               EventLogger2.logEvent(first, third, false);
            }
         }

         // Clearing runs after logging, so every pending purchase is dropped whether it was logged
         // or not.
         PurchaseHistoryManager.purchaseDetailsMap.clear();
      }
   }

   @NotNull
   public static final List<Object> optimizeReadOnlyList(@NotNull List list) {
      // Size 0 returns the shared EmptyList and size 1 a new singleton list. Larger lists are
      // returned as the same instance.
      switch (list.size()) {
         case 0:
            return EmptyList.INSTANCE;
         case 1:
            return PurchaseHistoryHelper.singletonListOf(list.get(0));
         default:
            return list;
      }
   }

   @NotNull
   public static final ArrayList<Object> arrayListOf(@NotNull Object... elements) {
      Preconditions.checkNotNullParameter(elements, "elements");
      // Non-empty input is copied into a new ArrayList through an ArrayVarargsView over the array,
      // so later writes to the array do not reach the list.
      return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new ArrayVarargsView<>(elements, true));
   }

   @NotNull
   public static final List<Object> singletonListOf(Object element) {
      List<Object> singletonList = Collections.singletonList(element);
      Preconditions.checkNotNullExpressionValue(singletonList, "singletonList(element)");
      return singletonList;
   }

   @PublishedApi
   @SinceKotlin
   public static final void throwIndexOverflow() {
      throw new ArithmeticException("Index overflow has happened.");
   }

   // maps 0..4 to 1..5, anything else to 0
   public static int toOneBasedIndex(int index) {
      switch (index) {
         case 0:
            return 1;
         case 1:
            return 2;
         case 2:
            return 3;
         case 3:
            return 4;
         case 4:
            return 5;
         default:
            return 0;
      }
   }
}
