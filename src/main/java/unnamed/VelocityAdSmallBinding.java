/*
 * Builds the small native ad view as a single flat layout with no included sections: inflate adds
 * velocity_ad_small to a FrameLayout parent, then looks up the brand icon, name, row and
 * separator, chevron, CTA button and container, description and sponsored label by id. The
 * LinearLayout root is kept both as rootView and velocityAdSmallRoot. The first missing view
 * throws a NullPointerException naming its id, after the root has already been added to parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.meltavan.sdk.R;

public final class VelocityAdSmallBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView velocityAdBrandIcon;

    @NonNull
    public final TextView velocityAdBrandName;

    @NonNull
    public final TextView velocityAdBrandSeparator;

    @NonNull
    public final ImageView velocityAdChevron;

    @NonNull
    public final TextView velocityAdCtaButton;

    @NonNull
    public final FrameLayout velocityAdCtaContainer;

    @NonNull
    public final TextView velocityAdDescription;

    @NonNull
    public final LinearLayout velocityAdSmallRoot;

    @NonNull
    public final TextView velocityAdSponsoredLabel;

    private VelocityAdSmallBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView velocityAdBrandIcon,
            @NonNull TextView velocityAdBrandName,
            @NonNull LinearLayout velocityAdBrandRow,
            @NonNull TextView velocityAdBrandSeparator,
            @NonNull ImageView velocityAdChevron,
            @NonNull TextView velocityAdCtaButton,
            @NonNull FrameLayout velocityAdCtaContainer,
            @NonNull TextView velocityAdDescription,
            @NonNull LinearLayout velocityAdSmallRoot,
            @NonNull TextView velocityAdSponsoredLabel
    ) {
        this.rootView = rootView;
        this.velocityAdBrandIcon = velocityAdBrandIcon;
        this.velocityAdBrandName = velocityAdBrandName;
        this.velocityAdBrandSeparator = velocityAdBrandSeparator;
        this.velocityAdChevron = velocityAdChevron;
        this.velocityAdCtaButton = velocityAdCtaButton;
        this.velocityAdCtaContainer = velocityAdCtaContainer;
        this.velocityAdDescription = velocityAdDescription;
        this.velocityAdSmallRoot = velocityAdSmallRoot;
        this.velocityAdSponsoredLabel = velocityAdSponsoredLabel;
    }

    // Inflates the layout, always attaches it to the parent, then binds its views
    @NonNull
    public static VelocityAdSmallBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull FrameLayout parent
    ) {
        // With attachToRoot false the inflated LinearLayout root is returned with layout params
        // from parent; addView then attaches it.
        View rootView = inflater.inflate(R.layout.velocity_ad_small, parent, false);
        // Each call inflates and attaches a fresh copy, so calling inflate twice on one parent
        // leaves two ad views in it.
        parent.addView(rootView);
        // id tracks the most recent lookup; a null result breaks out of the labelled block with id
        // still set to that view's id.
        int id;
        missingId:
        {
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

            id = R.id.velocity_ad_brand_row;
            // The brand row is required like every other child: if it is absent, inflate throws
            // here.
            LinearLayout velocityAdBrandRow = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBrandRow == null) {
                break missingId;
            }

            id = R.id.velocity_ad_brand_separator;
            TextView velocityAdBrandSeparator = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdBrandSeparator == null) {
                break missingId;
            }

            id = R.id.velocity_ad_chevron;
            ImageView velocityAdChevron = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdChevron == null) {
                break missingId;
            }

            id = R.id.velocity_ad_cta_button;
            TextView velocityAdCtaButton = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCtaButton == null) {
                break missingId;
            }

            id = R.id.velocity_ad_cta_container;
            // The CTA container is looked up by id here, whereas VelocityCtaBinding, used by the
            // medium and large views, takes its root as the container.
            FrameLayout velocityAdCtaContainer = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCtaContainer == null) {
                break missingId;
            }

            id = R.id.velocity_ad_description;
            TextView velocityAdDescription = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdDescription == null) {
                break missingId;
            }

            // The root is cast rather than found, so it sets no id; a root of another type fails
            // with ClassCastException only after eight children were found.
            LinearLayout velocityAdSmallRoot = (LinearLayout) rootView;

            id = R.id.velocity_ad_sponsored_label;
            // The sponsored label is the last lookup, so every other child has been confirmed
            // before a missing label is reported.
            TextView velocityAdSponsoredLabel = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdSponsoredLabel == null) {
                break missingId;
            }

            return new VelocityAdSmallBinding((LinearLayout) rootView, velocityAdBrandIcon, velocityAdBrandName, velocityAdBrandRow,
                    velocityAdBrandSeparator, velocityAdChevron, velocityAdCtaButton, velocityAdCtaContainer, velocityAdDescription,
                    velocityAdSmallRoot, velocityAdSponsoredLabel);
        }
        // Reached only by a break; the message names whichever of the nine ids failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
