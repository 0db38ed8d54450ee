package databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of the login layout (activity_login), bound by LoginActivity.
 */
public final class LoginBinding {
    public final ScrollView rootView;
    public final MaterialButton loginButton;
    public final TextInputLayout emailLayout;
    public final TextView forgotPasswordText;
    public final SignInButton googleSignInButton;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;

    /**
     * The parameter order is not the field order of the other auth bindings. emailInput and
     * passwordInput share a type, so swapping them compiles. Nothing is checked.
     */
    public LoginBinding(ScrollView rootView, MaterialButton loginButton, TextInputLayout emailLayout,
                        TextView forgotPasswordText, SignInButton googleSignInButton, TextInputEditText emailInput,
                        TextInputEditText passwordInput, TextInputLayout passwordLayout) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.emailLayout = emailLayout;
        this.forgotPasswordText = forgotPasswordText;
        this.googleSignInButton = googleSignInButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
    }
}
