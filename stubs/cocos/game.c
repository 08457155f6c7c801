/*
 * Stand-in for a Cocos2d game's native library (libgame): the JNI side of
 * DCCocos2dConfigParams.updateSuccess(). It prints the call and counts it in the system property
 * "libgame.updateSuccess", so the Java side can see that it was reached.
 */
#include <jni.h>
#include <stdio.h>

static int calls = 0;

JNIEXPORT void JNICALL Java_com_dataeye_DCCocos2dConfigParams_updateSuccess(JNIEnv *env, jclass cls) {
    char count[16];
    calls++;
    printf("[libgame] DCCocos2dConfigParams.updateSuccess() called\n");
    fflush(stdout);
    snprintf(count, sizeof count, "%d", calls);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, system, set, (*env)->NewStringUTF(env, "libgame.updateSuccess"),
            (*env)->NewStringUTF(env, count));
}
