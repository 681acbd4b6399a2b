/*
 * Stand-in for the native tunnel engine "aox" (stubs/): keeps the tunnel state and records what it
 * is given. Each call is kept as a line until Java_stubs_host_Aox_takeRecord hands the record to
 * the program's start, which prints it, and to the tests.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int running = 0;
static char record[8192];

static void note(const char *line) {
    if (strlen(record) + strlen(line) + 2 < sizeof(record)) {
        strcat(record, line);
        strcat(record, "\n");
    }
}

static void note_string(JNIEnv *env, const char *what, jstring value) {
    char line[512];
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(line, sizeof(line), "%s(%s)", what, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    note(line);
}

JNIEXPORT void JNICALL Java_com_obvanor_craft_MainActivity_startManager(JNIEnv *env, jobject self, jobject assets) {
    note(assets != NULL ? "startManager(assets)" : "startManager(null)");
}

JNIEXPORT jint JNICALL Java_com_obvanor_craft_MainActivity_stopManager(JNIEnv *env, jobject self) {
    note("stopManager()");
    return 0;
}

JNIEXPORT void JNICALL Java_com_obvanor_craft_MainActivity_00024Companion_passDeviceId(JNIEnv *env, jobject self, jstring id) {
    note_string(env, "MainActivity.passDeviceId", id);
}

JNIEXPORT void JNICALL Java_com_obvanor_craft_VpnService_00024Companion_passDeviceId(JNIEnv *env, jobject self, jstring id) {
    note_string(env, "VpnService.passDeviceId", id);
}

JNIEXPORT jboolean JNICALL Java_com_obvanor_craft_VpnService_00024Companion_tunnelIsRunning(JNIEnv *env, jobject self) {
    return running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_obvanor_craft_VpnService_startTunnel(JNIEnv *env, jobject self, jobject assets, jint fd) {
    char line[128];
    snprintf(line, sizeof(line), "startTunnel(%s, fd=%d)", assets != NULL ? "assets" : "null", (int) fd);
    note(line);
    running = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obvanor_craft_VpnService_stopTunnel(JNIEnv *env, jobject self) {
    note("stopTunnel()");
    running = 0;
    return 0;
}

JNIEXPORT jstring JNICALL Java_stubs_host_Aox_takeRecord(JNIEnv *env, jclass cls) {
    jstring taken = (*env)->NewStringUTF(env, record);
    record[0] = '\0';
    return taken;
}

JNIEXPORT void JNICALL Java_stubs_host_Aox_reset(JNIEnv *env, jclass cls) {
    running = 0;
    record[0] = '\0';
}
