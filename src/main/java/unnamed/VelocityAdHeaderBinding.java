/*
 * Binds the header section of a native ad: given its LinearLayout root, bind finds the badge
 * container and text, brand icon, name and text column, inner description, spacer, square image
 * and title by id and hands them to the private constructor. The root itself is also exposed as
 * velocityAdHeader. Lookups run in a fixed order and the first missing child ends the search with
 * a NullPointerException naming its id, so only one missing view is ever reported per call.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.meltavan.sdk.R;

public final class VelocityAdHeaderBinding implements ViewBinding {
    /**
     * The LinearLayout passed to bind; getRoot returns it, and velocityAdHeader refers to the same
     * view.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout velocityAdBadgeContainer;

    @NonNull
    public final TextView velocityAdBadgeText;

    @NonNull
    public final ImageView velocityAdBrandIcon;

    @NonNull
    public final TextView velocityAdBrandName;

    @NonNull
    public final LinearLayout velocityAdBrandTextColumn;

    @NonNull
    public final TextView velocityAdDescriptionInner;

    /**
     * Same object as rootView, obtained by casting rather than by lookup.
     */
    @NonNull
    public final LinearLayout velocityAdHeader;

    @NonNull
    public final View velocityAdSpacer;

    @NonNull
    public final ImageView velocityAdSquareImage;

    @NonNull
    public final TextView velocityAdTitle;

    private VelocityAdHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout velocityAdBadgeContainer,
            @NonNull TextView velocityAdBadgeText,
            @NonNull ImageView velocityAdBrandIcon,
            @NonNull TextView velocityAdBrandName,
            @NonNull LinearLayout velocityAdBrandTextColumn,
            @NonNull TextView velocityAdDescriptionInner,
            @NonNull LinearLayout velocityAdHeader,
            @NonNull View velocityAdSpacer,
            @NonNull ImageView velocityAdSquareImage,
            @NonNull TextView velocityAdTitle
    ) {
        this.rootView = rootView;
        this.velocityAdBadgeContainer = velocityAdBadgeContainer;
        this.velocityAdBadgeText = velocityAdBadgeText;
        this.velocityAdBrandIcon = velocityAdBrandIcon;
        this.velocityAdBrandName = velocityAdBrandName;
        this.velocityAdBrandTextColumn = velocityAdBrandTextColumn;
        this.velocityAdDescriptionInner = velocityAdDescriptionInner;
        this.velocityAdHeader = velocityAdHeader;
        this.velocityAdSpacer = velocityAdSpacer;
        this.velocityAdSquareImage = velocityAdSquareImage;
        this.velocityAdTitle = velocityAdTitle;
    }

    @NonNull
    public static VelocityAdHeaderBinding bind(@NonNull View rootView) {
        // Each step overwrites id before its lookup, so when a lookup returns null and breaks out,
        // id still names that missing view for the message below.
        int id;
        missingId:
        {
            id = R.id.velocity_ad_badge_container;
            // findChildViewById's generic result is assigned straight to the declared type; if the
            // layout puts a different widget under this id, the assignment fails with
            // ClassCastException instead of the missing-view error.
            FrameLayout velocityAdBadgeContainer = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBadgeContainer == null) {
                break missingId;
            }

            id = R.id.velocity_ad_badge_text;
            TextView velocityAdBadgeText = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBadgeText == null) {
                break missingId;
            }

            id = R.id.velocity_ad_brand_icon;
            ImageView velocityAdBrandIcon = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBrandIcon == null) {
                break missingId;
            }

            id = R.id.velocity_ad_brand_name;
            TextView velocityAdBrandName = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBrandName == null) {
                break missingId;
            }

            id = R.id.velocity_ad_brand_text_column;
            LinearLayout velocityAdBrandTextColumn = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBrandTextColumn == null) {
                break missingId;
            }

            id = R.id.velocity_ad_description_inner;
            TextView velocityAdDescriptionInner = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdDescriptionInner == null) {
                break missingId;
            }

            // The header view is the root, cast directly; this step sets no id, so it can never be
            // the one reported as missing. A root that is not a LinearLayout throws
            // ClassCastException here, after six children were already found.
            LinearLayout velocityAdHeader = (LinearLayout) rootView;

            id = R.id.velocity_ad_spacer;
            View velocityAdSpacer = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdSpacer == null) {
                break missingId;
            }

            id = R.id.velocity_ad_square_image;
            ImageView velocityAdSquareImage = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdSquareImage == null) {
                break missingId;
            }

            id = R.id.velocity_ad_title;
            TextView velocityAdTitle = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdTitle == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the root is passed twice, once as
            // rootView and once as velocityAdHeader.
            return new VelocityAdHeaderBinding((LinearLayout) rootView, velocityAdBadgeContainer, velocityAdBadgeText, velocityAdBrandIcon,
                    velocityAdBrandName, velocityAdBrandTextColumn, velocityAdDescriptionInner, velocityAdHeader, velocityAdSpacer, velocityAdSquareImage,
                    velocityAdTitle);
        }
        // getResourceName turns the integer id into its resource name, so the message identifies
        // the missing view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
