/*
 * Builds the medium native ad view: inflate adds velocity_ad_medium to a FrameLayout parent and
 * binds the CTA and header sections through their own bind methods, plus the description TextView.
 * The LinearLayout root is kept both as rootView and velocityAdMediumRoot. The first missing
 * required view throws a NullPointerException naming its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.meltavan.sdk.R;

public final class VelocityAdMediumBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final VelocityCtaBinding velocityAdCta;

    @NonNull
    public final TextView velocityAdDescription;

    @NonNull
    public final VelocityAdHeaderBinding velocityAdHeader;

    @NonNull
    public final LinearLayout velocityAdMediumRoot;

    private VelocityAdMediumBinding(
            @NonNull LinearLayout rootView,
            @NonNull VelocityCtaBinding velocityAdCta,
            @NonNull TextView velocityAdDescription,
            @NonNull VelocityAdHeaderBinding velocityAdHeader,
            @NonNull LinearLayout velocityAdMediumRoot
    ) {
        this.rootView = rootView;
        this.velocityAdCta = velocityAdCta;
        this.velocityAdDescription = velocityAdDescription;
        this.velocityAdHeader = velocityAdHeader;
        this.velocityAdMediumRoot = velocityAdMediumRoot;
    }

    // Inflates the layout, always attaches it to the parent, then binds its views
    @NonNull
    public static VelocityAdMediumBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull FrameLayout parent
    ) {
        // attachToRoot is false so the inflated root, not the parent, comes back; it is then
        // attached with addView.
        View rootView = inflater.inflate(R.layout.velocity_ad_medium, parent, false);
        // Attaching first means a failed bind below still leaves the new view inside parent, and
        // every call adds a further copy.
        parent.addView(rootView);
        int id;
        missingId:
        {
            id = R.id.velocity_ad_cta;
            View velocityAdCta = ViewBindings.findChildViewById(rootView, id);
            if (velocityAdCta == null) {
                break missingId;
            }

            // Any id missing inside the CTA section throws from VelocityCtaBinding.bind here,
            // before description and header are looked up.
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

            // Header children are checked by VelocityAdHeaderBinding.bind, so this call can throw
            // for any of its nine lookups.
            VelocityAdHeaderBinding velocityAdHeader_ = VelocityAdHeaderBinding.bind(velocityAdHeader);

            // A root that is not a LinearLayout throws ClassCastException here.
            LinearLayout velocityAdMediumRoot = (LinearLayout) rootView;

            return new VelocityAdMediumBinding((LinearLayout) rootView, velocityAdCta_, velocityAdDescription,
                    velocityAdHeader_, velocityAdMediumRoot);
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
