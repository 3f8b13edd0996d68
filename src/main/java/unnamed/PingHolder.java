/*
 * Holds one process-wide PingClient in a static field and defines PingOutcome, an immutable pair
 * of an integer code and a success flag with value-based equality. The client is created once,
 * when the class first initializes.
 */
package unnamed;

public final class PingHolder {
    public static final PingClient client;

    static {
        client = new PingClient();
    }

    private PingHolder() {
    }

    public static final class PingOutcome {
        public final int code;
        public final boolean isSuccess;

        public PingOutcome(int code, boolean isSuccess) {
            this.code = code;
            this.isSuccess = isSuccess;
        }

        public final String toString() {
            return "PingOutcome(code=" + this.code + ", isSuccess=" + this.isSuccess + ')';
        }

        /**
         * Combines the two fields as code times 31 plus the flag's hash, which keeps it consistent
         * with equals comparing both fields; for code 200 and true that is 6200 + 1231 = 7431.
         */
        public final int hashCode() {
            int result = Integer.hashCode(this.code);
            result = result * 31;
            result = result + Boolean.hashCode(this.isSuccess);
            return result;
        }

        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PingOutcome)) {
                return false;
            }
            PingOutcome rhs = (PingOutcome) other;
            if (this.code != rhs.code) {
                return false;
            }
            if (this.isSuccess != rhs.isSuccess) {
                return false;
            }
            return true;
        }
    }
}
