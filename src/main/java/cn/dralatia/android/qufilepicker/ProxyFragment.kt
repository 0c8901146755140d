package cn.dralatia.android.qufilepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * we need a [Proxy] to bridge the user and system.
 * Currently, [ProxyFragment] is the [Proxy] used to present the system.
 *
 * @see startDocumentForResult
 */
internal class ProxyFragment : Fragment(), Proxy {

    private var subject: Subject<Uri> = PublishSubject.create<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the fragment, and the subject its subscriber holds, survive configuration
        // changes while the system picker is open.
        retainInstance = true
    }

    /**
     * A cancelled pick or another request code emits nothing and leaves the subject open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // the user has performed a file search.
        if (requestCode == 1
            && resultCode == Activity.RESULT_OK
            && resultData != null
        ) {
            // a missing uri is replaced by [Uri.EMPTY] so subscribers always get a non-null [Uri].
            handleUri(resultData.data).let { uri ->
                subject.onNext(uri) // the uri returned by the system
                // Completing ends the stream, so each request delivers at most one uri.
                subject.onComplete()
            }
        }
    }

    /**
     * A completed [PublishSubject] cannot emit again, so a new [subject] is created for each request.
     */
    override fun startDocumentForResult(mimeType: List<String>): Observable<Uri> {
        subject = PublishSubject.create()
        return subject.doOnSubscribe {
            // the file search starts once the caller subscribes.
            performFileSearch(mimeType)
        }
    }

    private fun performFileSearch(mimeType: List<String>) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to exactly the given list.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeType.toTypedArray())
        }
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1)
    }


    private fun handleUri(uri: Uri?): Uri = uri ?: Uri.EMPTY
}
