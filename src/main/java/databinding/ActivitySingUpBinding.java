package databinding;

import android.widget.ScrollView;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the sign-up layout (activity_sing_up), bound by SingUpActivity.
 */
public final class ActivitySingUpBinding {
    /**
     * The root is the layout's ScrollView.
     */
    public final ScrollView rootView;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final SignInButton googleSignInButton;
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    public final MaterialButton signUpButton;

    /**
     * Fields are stored as given, with no lookup and no null check. The three TextInputLayouts and
     * three TextInputEditTexts share types, so passing them out of order still compiles and binds
     * the wrong views.
     */
    public ActivitySingUpBinding(ScrollView rootView, TextInputLayout emailLayout, TextInputEditText emailInput,
                                 SignInButton googleSignInButton, TextInputLayout nameLayout,
                                 TextInputEditText nameInput, TextInputLayout passwordLayout,
                                 TextInputEditText passwordInput, MaterialButton signUpButton) {
        this.rootView = rootView;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.googleSignInButton = googleSignInButton;
        this.nameLayout = nameLayout;
        this.nameInput = nameInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.signUpButton = signUpButton;
    }
}
