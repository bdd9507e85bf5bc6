// Stand-in for the support SDK's AnonymousIdentity: the SDK is not served here. A name and e-mail
// without an account, built the way MileageSettingsFragment builds it.
package zendesk.core;

/** An identity known only by the name and e-mail the app supplies. */
public final class AnonymousIdentity implements Identity {
    private final String name;
    private final String email;

    private AnonymousIdentity(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "AnonymousIdentity(name=" + name + ", email=" + email + ")";
    }

    /** Collects the name and e-mail, then build() makes the identity. */
    public static final class Builder {
        private String name;
        private String email;

        public Builder withNameIdentifier(String name) {
            this.name = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(name, email);
        }
    }
}
