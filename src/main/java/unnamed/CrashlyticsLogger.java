/*
 * Static helpers write to standard error: info lines get an "SLF4J: " prefix, and exceptions print
 * the message and then the stack trace. The nested SecurityManager makes getClassContext public so
 * callers can read the classes on the current call stack.
 */
package unnamed;

public final class CrashlyticsLogger {
	public static boolean initialized;
	public static ClassContextSecurityManager contextSecurityManager;

	public final static void printInfo(String msg) {
		System.err.println("SLF4J: " + msg);
	}

	public final static void reportException(String msg, Throwable t) {
		System.err.println(msg);
		System.err.println("Reported exception:");
		t.printStackTrace();
	}

	public static final class ClassContextSecurityManager extends SecurityManager {
		@Override
		public final Class<?>[] getClassContext() {
			return super.getClassContext();
		}
	}
}
