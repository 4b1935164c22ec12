/* Stand-in for the native game library libgame.so (the game is not rebuilt):
   exports AndroidApi.sayHello, which gives back its string. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_fenvelix_fish2_online_AndroidApi_sayHello(JNIEnv *env, jclass cls, jint id, jstring s) {
    return s;
}
