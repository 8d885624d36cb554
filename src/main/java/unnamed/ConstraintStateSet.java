/*
 * Parses a StateSet XML block into states that each carry size-bounded variants, then resolves a
 * state id to a layout resource id. The constructor reads the defaultState attribute, then walks
 * the parser until the StateSet end tag or the end of the document, building a ConstraintState for
 * each State tag and attaching each Variant to the most recent State. getLayoutId looks up a state
 * and picks the first variant whose width and height bounds accept the size, falling back to the
 * state's own layout. Parse errors are printed, and the states read so far are kept.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ConstraintStateSet {
    /**
     * Stays -1 when the StateSet tag has no defaultState attribute.
     */
    public int defaultState = -1;
    /**
     * Keyed by each State's android:id; a later State with the same id replaces the earlier one
     * through put.
     */
    public SparseArray<ConstraintState> states = new SparseArray();

    /**
     * One State tag: its id, its own layout and the ordered variants that may override that layout
     * for particular sizes.
     */
    public static final class ConstraintState {
        public int id;
        /**
         * Stays -1 until a constraints attribute is read; getLayoutId returns it for a looked-up
         * state when no variant matches.
         */
        public int layoutId = -1;
        public ArrayList<ConstraintVariant> variants = new ArrayList();

        public ConstraintState(Context context, XmlPullParser xmlPullParser) {
            // Only attributes present on the tag are visited through getIndexCount and getIndex,
            // so an absent attribute leaves its field at the default.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlPullParser), Styleable.State);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == Styleable.State_android_id) {
                    this.id = obtainStyledAttributes.getResourceId(index, this.id);
                } else if (index == Styleable.State_constraints) {
                    this.layoutId = obtainStyledAttributes.getResourceId(index, this.layoutId);
                    String resourceTypeName = context.getResources().getResourceTypeName(this.layoutId);
                    context.getResources().getResourceName(this.layoutId);
                    "layout".equals(resourceTypeName);
                }
            }
            // recycle returns the TypedArray to the framework, so the array must not be read after
            // this point.
            obtainStyledAttributes.recycle();
        }

        /**
         * Returns the index of the first variant, in insertion order, whose bounds accept width f
         * and height f2, or -1 when none do or the list is empty.
         */
        public final int findMatchingVariant(float f, float f2) {
            for (int i = 0; i < this.variants.size(); i++) {
                if (((ConstraintVariant) this.variants.get(i)).matches(f, f2)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static final class ConstraintVariant {
        public int layoutId = -1;
        /**
         * NaN marks an unset bound; matches skips NaN limits, so a variant with no bounds accepts
         * any size.
         */
        public float maxHeight = Float.NaN;
        public float maxWidth = Float.NaN;
        public float minHeight = Float.NaN;
        public float minWidth = Float.NaN;

        /**
         * Bounds are inclusive. For example, with minWidth 300 and other bounds NaN, f = 300
         * passes and f = 299 fails. A NaN argument fails no comparison and so passes every bound.
         */
        public final boolean matches(float f, float f2) {
            if (!Float.isNaN(this.minWidth)) {
                if (f < this.minWidth) {
                    return false;
                }
            }
            if (!Float.isNaN(this.minHeight)) {
                if (f2 < this.minHeight) {
                    return false;
                }
            }
            if (!Float.isNaN(this.maxWidth)) {
                if (f > this.maxWidth) {
                    return false;
                }
            }
            if (!Float.isNaN(this.maxHeight)) {
                if (f2 > this.maxHeight) {
                    return false;
                }
            }
            return true;
        }

        /**
         * heightLessThan fills maxHeight and heightMoreThan fills minHeight, and likewise for
         * width; getDimension returns each value already converted to pixels.
         */
        public ConstraintVariant(Context context, XmlPullParser xmlPullParser) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlPullParser), Styleable.Variant);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == Styleable.Variant_constraints) {
                    this.layoutId = obtainStyledAttributes.getResourceId(index, this.layoutId);
                    String resourceTypeName = context.getResources().getResourceTypeName(this.layoutId);
                    context.getResources().getResourceName(this.layoutId);
                    "layout".equals(resourceTypeName);
                } else if (index == Styleable.Variant_region_heightLessThan) {
                    this.maxHeight = obtainStyledAttributes.getDimension(index, this.maxHeight);
                } else if (index == Styleable.Variant_region_heightMoreThan) {
                    this.minHeight = obtainStyledAttributes.getDimension(index, this.minHeight);
                } else if (index == Styleable.Variant_region_widthLessThan) {
                    this.maxWidth = obtainStyledAttributes.getDimension(index, this.maxWidth);
                } else if (index == Styleable.Variant_region_widthMoreThan) {
                    this.minWidth = obtainStyledAttributes.getDimension(index, this.minWidth);
                }
            }
            obtainStyledAttributes.recycle();
        }
    }

    public ConstraintStateSet(Context context, XmlPullParser xmlPullParser) {
        new SparseArray<>();
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlPullParser), Styleable.StateSet);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == Styleable.StateSet_defaultState) {
                this.defaultState = obtainStyledAttributes.getResourceId(index, this.defaultState);
            }
        }
        obtainStyledAttributes.recycle();
        try {
            ConstraintState constraintState = null;
            // Starts from the parser's current event and advances the caller's parser, which is
            // left past this block afterwards.
            int eventType = xmlPullParser.getEventType();
            // event types: 0 start document, 1 end document, 2 start tag, 3 end tag
            while (true) {
                // tagKind is reset to 1 on each pass; StateSet keeps 1, LayoutDescription gets 0
                // and unknown tags get -1, and none of these create objects.
                int tagKind = 1;
                // Reaching the end of the document stops parsing even when no StateSet end tag was
                // seen.
                if (eventType == 1) {
                    return;
                }
                if (eventType == 0) {
                    xmlPullParser.getName();
                } else if (eventType == 2) {
                    String name = xmlPullParser.getName();
                    switch (name) {
                        case "State":
                            tagKind = 2;
                            break;
                        case "LayoutDescription":
                            tagKind = 0;
                            break;
                        case "StateSet":
                            break;
                        case "Variant":
                            tagKind = 3;
                            break;
                        default:
                            tagKind = -1;
                            break;
                    }
                    if (tagKind == 2) {
                        constraintState = new ConstraintState(context, xmlPullParser);
                        // constraintState remembers the latest State so that the Variant tags
                        // after it attach to it.
                        this.states.put(constraintState.id, constraintState);
                    } else if (tagKind == 3) {
                        ConstraintVariant constraintVariant = new ConstraintVariant(context, xmlPullParser);
                        // A Variant that appears before any State is parsed but then dropped.
                        if (constraintState != null) {
                            constraintState.variants.add(constraintVariant);
                        }
                    }
                } else if (eventType == 3 && "StateSet".equals(xmlPullParser.getName())) {
                    return;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML and read errors are printed, and the constructor returns normally with
            // the states collected so far.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * i is a state id; -1 selects the value at index 0, which in a SparseArray is the state with
     * the smallest key.
     */
    public final int getLayoutId(int i) {
        ConstraintState constraintState;
        int findMatchingVariant;
        // Both size arguments are fixed at -1, so a variant matches only if it has no minimum
        // bound or a minimum at or below -1; maximum bounds above -1 always pass.
        float f = -1.0f;
        if (-1 == i) {
            if (i == -1) {
                constraintState = (ConstraintState) this.states.valueAt(0);
            } else {
                constraintState = (ConstraintState) this.states.get(-1);
            }
            if (constraintState == null) {
                return -1;
            }
            int findMatchingVariant2 = constraintState.findMatchingVariant(f, f);
            return -1 == findMatchingVariant2 ? -1 : findMatchingVariant2 == -1 ? constraintState.layoutId : ((ConstraintVariant) constraintState.variants.get(findMatchingVariant2)).layoutId;
        }
        // For example, a state with layoutId L and variants [minWidth 100 → A, no bounds → B]
        // fails A at size -1, matches B and returns B's layout; with no match it returns L.
        ConstraintState constraintState2 = (ConstraintState) this.states.get(i);
        if (constraintState2 == null) {
            return -1;
        }
        findMatchingVariant = constraintState2.findMatchingVariant(f, f);
        if (findMatchingVariant == -1) {
            return constraintState2.layoutId;
        }
        return ((ConstraintVariant) constraintState2.variants.get(findMatchingVariant)).layoutId;
    }
}
