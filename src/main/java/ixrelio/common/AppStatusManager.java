package ixrelio.common;

/**
 * Status 2: Gtv3 initialized this process. SDK activities finish at once otherwise.
 */
public class AppStatusManager {
	private static final AppStatusManager instance = new AppStatusManager();
	private int appStatus = -1;

	public static AppStatusManager getInstance() {
		return instance;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	public boolean isInitialized() {
		return appStatus == 2;
	}
}
