/* Stand-in for the game's native (C++) side, which is not rebuilt here: it takes the signs that
 * StarsMainActivity sends through MrNCallC and logs them through android.util.Log. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_jp_co_zenrerix_hunter_StarsMainActivity_MrNCallC(JNIEnv *env, jclass cls, jint sign) {
    char text[32];
    snprintf(text, sizeof text, "MrNCallC %d", (int) sign);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}
