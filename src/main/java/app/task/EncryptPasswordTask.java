/*
 * Generates a fresh client salt and has the code-sending task hash the password with it. It
 * returns the plain password together with the hash it gets back. Progress is shown while it runs.
 */
package app.task;

import app.auth.SendSmsCodeTask;
import app.util.StringUtils2;

public class EncryptPasswordTask extends BaseTask {
    private final String password;

    public EncryptPasswordTask(String password) {
        super(true);
        this.password = password;
    }

    @Override
    public EncryptResult execute() {
        String clientSalt = StringUtils2.generateSalt();
        String clientHashingResult = new SendSmsCodeTask(password, clientSalt).execute2();
        return new EncryptResult(password, clientHashingResult);
    }

    /**
     * Keeps the plain password next to the hash so the caller can use both after the task ends.
     */
    public static class EncryptResult {
        private final String password;
        private final String hash;

        public EncryptResult(String password, String hash) {
            this.password = password;
            this.hash = hash;
        }

        public String getPassword() {
            return password;
        }

        public String getHash() {
            return hash;
        }
    }
}
