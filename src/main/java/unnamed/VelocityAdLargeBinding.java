/*
 * Builds the large native ad view: inflate adds the velocity_ad_large layout to a FrameLayout
 * parent, then finds each required child and binds the three included sections, collapse bar, CTA
 * and header, through their own bind methods. The result gathers those nested bindings with the
 * content layout, description and hero image. The root FrameLayout is exposed both as rootView and
 * velocityAdLargeRoot. A missing view anywhere, including inside an included section, throws a
 * NullPointerException naming its id.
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

public final class VelocityAdLargeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final VelocityCollapseBinding velocityAdCollapseBar;

    @NonNull
    public final LinearLayout velocityAdContentLayout;

    @NonNull
    public final VelocityCtaBinding velocityAdCta;

    @NonNull
    public final TextView velocityAdDescription;

    @NonNull
    public final VelocityAdHeaderBinding velocityAdHeader;

    @NonNull
    public final ImageView velocityAdHeroImage;

    @NonNull
    public final FrameLayout velocityAdLargeRoot;

    private VelocityAdLargeBinding(
            @NonNull FrameLayout rootView,
            @NonNull VelocityCollapseBinding velocityAdCollapseBar,
            @NonNull LinearLayout velocityAdContentLayout,
            @NonNull VelocityCtaBinding velocityAdCta,
            @NonNull TextView velocityAdDescription,
            @NonNull VelocityAdHeaderBinding velocityAdHeader,
            @NonNull ImageView velocityAdHeroImage,
            @NonNull FrameLayout velocityAdLargeRoot
    ) {
        this.rootView = rootView;
        this.velocityAdCollapseBar = velocityAdCollapseBar;
        this.velocityAdContentLayout = velocityAdContentLayout;
        this.velocityAdCta = velocityAdCta;
        this.velocityAdDescription = velocityAdDescription;
        this.velocityAdHeader = velocityAdHeader;
        this.velocityAdHeroImage = velocityAdHeroImage;
        this.velocityAdLargeRoot = velocityAdLargeRoot;
    }

    // Inflates the layout, always attaches it to the parent, then binds its views
    @NonNull
    public static VelocityAdLargeBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull FrameLayout parent
    ) {
        // Inflating with attachToRoot false returns the layout's own root, with layout params
        // generated from parent, rather than returning the parent.
        View rootView = inflater.inflate(R.layout.velocity_ad_large, parent, false);
        // Because the view is added before any lookup, a missing-view exception leaves it attached
        // to parent.
        parent.addView(rootView);
        int id;
        missingId:
        {
            id = R.id.velocity_ad_collapse_bar;
            View velocityAdCollapseBar = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCollapseBar == null) {
                break missingId;
            }

            // Binding the included section right after finding it means an id missing inside the
            // collapse bar throws from VelocityCollapseBinding.bind before the content layout is
            // checked, and its message names the inner id rather than velocity_ad_collapse_bar.
            VelocityCollapseBinding velocityAdCollapseBar_ = VelocityCollapseBinding.bind(velocityAdCollapseBar);

            id = R.id.velocity_ad_content_layout;
            LinearLayout velocityAdContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdContentLayout == null) {
                break missingId;
            }

            id = R.id.velocity_ad_cta;
            View velocityAdCta = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCta == null) {
                break missingId;
            }

            // The CTA section is bound the same way, so its own button lookup can fail here before
            // the description is searched.
            VelocityCtaBinding velocityAdCta_ = VelocityCtaBinding.bind(velocityAdCta);

            id = R.id.velocity_ad_description;
            TextView velocityAdDescription = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdDescription == null) {
                break missingId;
            }

            id = R.id.velocity_ad_header;
            View velocityAdHeader = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdHeader == null) {
                break missingId;
            }

            VelocityAdHeaderBinding velocityAdHeader_ = VelocityAdHeaderBinding.bind(velocityAdHeader);

            id = R.id.velocity_ad_hero_image;
            ImageView velocityAdHeroImage = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdHeroImage == null) {
                break missingId;
            }

            // Cast of the root, not a lookup; no id is set, so this step is never the one
            // reported.
            FrameLayout velocityAdLargeRoot = (FrameLayout) rootView;

            return new VelocityAdLargeBinding((FrameLayout) rootView, velocityAdCollapseBar_, velocityAdContentLayout, velocityAdCta_,
                    velocityAdDescription, velocityAdHeader_, velocityAdHeroImage, velocityAdLargeRoot);
        }
        // Reached only via break, when one of this layout's own ids was not found; failures inside
        // included sections have already thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
