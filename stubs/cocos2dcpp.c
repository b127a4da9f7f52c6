/* Stand-in for the game's native library: each JNI function writes its own name to stderr. */
#include <jni.h>
#include <stdio.h>

#define STAND_IN(name) JNIEXPORT void JNICALL \
	Java_com_syletec_panda_TheFallingPanda_##name(JNIEnv *env, jclass cls) { fprintf(stderr, #name "\n"); }

STAND_IN(nativeOnAppInfoInit)
STAND_IN(nativeOnPaySuccessful)
STAND_IN(nativeOnPayFailed)
STAND_IN(nativeOnPayCanceled)
