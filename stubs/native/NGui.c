/*
 * Stand-in for the SDK's NGui native library: the NGui module and the renderer behind
 * NViewBase.drawImage. No renderer is rebuilt: drawImage checks its arguments and returns a
 * result code, negative for an error, as NResult.check reads them.
 */
#include <jni.h>
#include <stdint.h>
#include <stddef.h>

#define N_OK 0
#define N_E_ARGUMENT_NULL -200
#define N_E_ARGUMENT -201

/* Module data: the Java NModule reads the name through the first field. */
static const struct {
	const char *name;
} module = { "NGui" };

int NGuiModuleOf(const void **phModule)
{
	if (phModule == NULL) {
		return N_E_ARGUMENT_NULL;
	}
	*phModule = &module;
	return N_OK;
}

/* image is the address of an image: its width and height, then its pixels (see NImage). */
JNIEXPORT jint JNICALL Java_com_pelnenor_view_NViewBase_drawImage(JNIEnv *env, jclass cls, jobject surface, jlong image)
{
	const int32_t *header = (const int32_t *) (intptr_t) image;
	if (surface == NULL || header == NULL) {
		return N_E_ARGUMENT_NULL;
	}
	if (header[0] <= 0 || header[1] <= 0) {
		return N_E_ARGUMENT;
	}
	return N_OK;
}
