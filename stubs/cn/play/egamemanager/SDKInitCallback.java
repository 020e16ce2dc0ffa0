// Stand-in for the billing SDK's init callback.
package cn.play.egamemanager;

public interface SDKInitCallback {
	void InitSucceed();

	void InitFailed(int code);
}
