/*
 * Stand-in for panzerlib, the native game library (a whole game engine, not rebuilt here).
 * It implements the JNI entry points of com.solvotro.gamecore.NdkInteropClass and prints one
 * line for each call to standard error, so that a run shows what the game is handed.
 */
#include <jni.h>
#include <stdio.h>

static jint call_int(JNIEnv *env, jobject obj, const char *name)
{
	jclass cls = (*env)->GetObjectClass(env, obj);
	return (*env)->CallIntMethod(env, obj, (*env)->GetMethodID(env, cls, name, "()I"));
}

static void report(const char *what)
{
	fprintf(stderr, "panzerlib: %s\n", what);
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_solvotro_gamecore_NdkInteropClass_initResource(
	JNIEnv *env, jclass cls, jobject res, jobject mulLangResList)
{
	jclass globals = (*env)->FindClass(env, "com/solvotro/gamecore/GlobalValues");
	jint width = (*env)->GetStaticIntField(env, globals,
		(*env)->GetStaticFieldID(env, globals, "WindowWidth", "I"));
	jint height = (*env)->GetStaticIntField(env, globals,
		(*env)->GetStaticFieldID(env, globals, "WindowHeight", "I"));
	jstring root = (*env)->GetStaticObjectField(env, globals,
		(*env)->GetStaticFieldID(env, globals, "DataPathRoot", "Ljava/lang/String;"));
	const char *rootChars = root ? (*env)->GetStringUTFChars(env, root, NULL) : NULL;
	jint count = call_int(env, mulLangResList, "size");

	fprintf(stderr, "panzerlib: initResource: %d data files, %d localized names, window %dx%d, data root %s\n",
		(int)call_int(env, res, "size"), (int)count, (int)width, (int)height, rootChars ? rootChars : "(null)");
	if (rootChars)
		(*env)->ReleaseStringUTFChars(env, root, rootChars);

	jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, mulLangResList), "get", "(I)Ljava/lang/Object;");
	jmethodID containsKey = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, res), "containsKey", "(Ljava/lang/Object;)Z");
	for (jint i = 0; i < count; i++) {
		jstring name = (*env)->CallObjectMethod(env, mulLangResList, get, i);
		const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
		char localized[512];
		snprintf(localized, sizeof localized, "ja_%s", chars);
		jstring key = (*env)->NewStringUTF(env, localized);
		if (!(*env)->CallBooleanMethod(env, res, containsKey, key))
			fprintf(stderr, "panzerlib: initResource: %s has no %s in the table\n", chars, localized);
		(*env)->ReleaseStringUTFChars(env, name, chars);
		(*env)->DeleteLocalRef(env, key);
		(*env)->DeleteLocalRef(env, name);
	}
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_solvotro_gamecore_NdkInteropClass_androidGmaeResume(JNIEnv *env, jclass cls)
{
	report("game resumed");
}

JNIEXPORT void JNICALL Java_com_solvotro_gamecore_NdkInteropClass_androidGamePause(JNIEnv *env, jclass cls)
{
	report("game paused");
}

JNIEXPORT void JNICALL Java_com_solvotro_gamecore_NdkInteropClass_stopAllSound(JNIEnv *env, jclass cls)
{
	report("all sound stopped");
}

JNIEXPORT void JNICALL Java_com_solvotro_gamecore_NdkInteropClass_androidGameShutdown(JNIEnv *env, jclass cls)
{
	report("game shut down");
}
