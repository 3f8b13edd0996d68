/*
 * Binds a call-to-action layout whose FrameLayout root also serves as the button container; bind
 * requires one child, the CTA TextView, and throws a NullPointerException naming its id if that
 * child is absent.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.meltavan.sdk.R;

public final class VelocityCtaBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView velocityAdCtaButton;

    @NonNull
    public final FrameLayout velocityAdCtaContainer;

    private VelocityCtaBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView velocityAdCtaButton,
            @NonNull FrameLayout velocityCtaContainer
    ) {
        this.rootView = rootView;
        this.velocityAdCtaButton = velocityAdCtaButton;
        this.velocityAdCtaContainer = velocityCtaContainer;
    }

    @NonNull
    public static VelocityCtaBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Only one id is checked, so a break here always reports velocity_ad_cta_button.
            id = R.id.velocity_ad_cta_button;
            TextView velocityAdCtaButton = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCtaButton == null) {
                break missingId;
            }

            // The container is the root view itself, cast without a lookup; a root of another type
            // fails with ClassCastException after the button was found.
            FrameLayout velocityCtaContainer = (FrameLayout) rootView;

            return new VelocityCtaBinding((FrameLayout) rootView, velocityAdCtaButton,
                    velocityCtaContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
