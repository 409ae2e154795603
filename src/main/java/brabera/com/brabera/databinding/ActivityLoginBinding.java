/*
 * Binds the login screen's layout: two PansEditText inputs, two PansRibsButton buttons, a
 * forgotten-password TextView and an included toolbar. inflate builds the view tree and hands it
 * to bind. bind looks up each required child by id in a fixed order and wraps the included toolbar
 * in its own binding. It then returns an immutable holder whose root is a RelativeLayout. A
 * missing id ends binding with a NullPointerException that names that id.
 */
package brabera.com.brabera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import brabera.com.brabera.R;
import brabera.com.brabera.ui.custom_views.PansEditText;
import brabera.com.brabera.ui.custom_views.PansRibsButton;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PansRibsButton loginFacebook;

    @NonNull
    public final TextView loginForgottenPassword;

    @NonNull
    public final PansEditText loginMail;

    @NonNull
    public final PansEditText loginPassword;

    @NonNull
    public final PansRibsButton loginStart;

    /**
     * Held as a nested binding rather than a raw view, so callers reach the toolbar's own children
     * through it.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLogin;

    private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull PansRibsButton loginFacebook,
            @NonNull TextView loginForgottenPassword, @NonNull PansEditText loginMail,
            @NonNull PansEditText loginPassword, @NonNull PansRibsButton loginStart,
            @NonNull ToolbarLayoutBinding toolbarLogin) {
        this.rootView = rootView;
        this.loginFacebook = loginFacebook;
        this.loginForgottenPassword = loginForgottenPassword;
        this.loginMail = loginMail;
        this.loginPassword = loginPassword;
        this.loginStart = loginStart;
        this.toolbarLogin = toolbarLogin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach; the caller is then responsible for placing
        // getRoot() in a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here, so the explicit addView below is the only attach. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // The first null breaks out. For example, with login_mail and login_password both absent,
        // id still holds login_mail at the break, so only that name is reported.
        missingId: {
            id = R.id.login_facebook;
            PansRibsButton loginFacebook = ViewBindings.findChildViewById(rootView, id);
            if (loginFacebook == null) {
                break missingId;
            }

            id = R.id.login_forgotten_password;
            TextView loginForgottenPassword = ViewBindings.findChildViewById(rootView, id);
            if (loginForgottenPassword == null) {
                break missingId;
            }

            id = R.id.login_mail;
            PansEditText loginMail = ViewBindings.findChildViewById(rootView, id);
            if (loginMail == null) {
                break missingId;
            }

            id = R.id.login_password;
            PansEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
            if (loginPassword == null) {
                break missingId;
            }

            id = R.id.login_start;
            PansRibsButton loginStart = ViewBindings.findChildViewById(rootView, id);
            if (loginStart == null) {
                break missingId;
            }

            id = R.id.toolbar_login;
            // Typed as plain View because this id marks an included layout; its children are
            // resolved by ToolbarLayoutBinding.bind on the next step.
            View toolbarLogin = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLogin == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind never receives a null view.
            ToolbarLayoutBinding binding_toolbarLogin = ToolbarLayoutBinding.bind(toolbarLogin);

            // The cast requires the inflated root to be a RelativeLayout, matching getRoot's
            // declared return type.
            return new ActivityLoginBinding((RelativeLayout) rootView, loginFacebook, loginForgottenPassword,
                    loginMail, loginPassword, loginStart, binding_toolbarLogin);
        }
        // e.g. a missing password field gives "Missing required view with ID:
        // brabera.com.brabera:id/login_password".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
