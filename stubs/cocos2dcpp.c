/* Stand-in for the engine's native game library cocos2dcpp: SameGame's natives only log their names. */
#include <jni.h>

static void logName(JNIEnv *env, const char *name) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, name));
}

JNIEXPORT void JNICALL Java_com_brarano_samegame_SameGame_confirmExitGame(JNIEnv *env, jclass cls) {
	logName(env, "confirmExitGame");
}

JNIEXPORT void JNICALL Java_com_brarano_samegame_SameGame_cancelPay(JNIEnv *env, jclass cls) {
	logName(env, "cancelPay");
}

JNIEXPORT void JNICALL Java_com_brarano_samegame_SameGame_checkPayState(JNIEnv *env, jclass cls) {
	logName(env, "checkPayState");
}
