/*
 * Binds an already inflated collapse-bar layout: bind takes its FrameLayout root, looks up the
 * chevron, gradient and see-more text by resource id and returns them in one object. Any missing
 * child stops the lookup and throws a NullPointerException naming that id.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.meltavan.sdk.R;

public final class VelocityCollapseBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView velocityCollapseChevron;

    @NonNull
    public final View velocityCollapseGradient;

    @NonNull
    public final TextView velocityCollapseSeeMoreText;

    private VelocityCollapseBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout velocityAdCollapseBarRoot,
            @NonNull ImageView velocityCollapseChevron,
            @NonNull View velocityCollapseGradient,
            @NonNull TextView velocityCollapseSeeMoreText
    ) {
        this.rootView = rootView;
        this.velocityCollapseChevron = velocityCollapseChevron;
        this.velocityCollapseGradient = velocityCollapseGradient;
        this.velocityCollapseSeeMoreText = velocityCollapseSeeMoreText;
    }

    @NonNull
    public static VelocityCollapseBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so after a break it names the view that was not
        // found.
        int id;
        missingId:
        {
            // The root itself is cast rather than searched for, so a root that is not a
            // FrameLayout fails with ClassCastException before any child lookup.
            FrameLayout velocityAdCollapseBarRoot = (FrameLayout) rootView;

            id = R.id.velocity_collapse_chevron;
            // findChildViewById returns null when no view with this id exists beneath the root;
            // that null is what triggers the break.
            ImageView velocityCollapseChevron = ViewBindings.findChildViewById(rootView, id);
            if (velocityCollapseChevron == null) {
                break missingId;
            }

            id = R.id.velocity_collapse_gradient;
            View velocityCollapseGradient = ViewBindings.findChildViewById(rootView, id);
            if (velocityCollapseGradient == null) {
                break missingId;
            }

            id = R.id.velocity_collapse_see_more_text;
            TextView velocityCollapseSeeMoreText = ViewBindings.findChildViewById(rootView, id);
            if (velocityCollapseSeeMoreText == null) {
                break missingId;
            }

            return new VelocityCollapseBinding((FrameLayout) rootView, velocityAdCollapseBarRoot, velocityCollapseChevron, velocityCollapseGradient,
                    velocityCollapseSeeMoreText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
