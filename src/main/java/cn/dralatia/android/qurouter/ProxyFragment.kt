/*
 * Launches activities for results on behalf of callers and hands each result back as an
 * Observable. Every delegate call swaps in a fresh subject, which onActivityResult then completes
 * or fails.
 */
package cn.dralatia.android.qurouter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ProxyFragment : Fragment() {

    private var subject: PublishSubject<Intent> = PublishSubject.create()

    companion object {
        private const val REQUEST_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment across configuration changes so the pending subject survives.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel completes with no value. Otherwise null data errors, and data is emitted only
        // with RESULT_OK, so other codes with data emit nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            subject.onComplete()
        } else {
            if (data == null)
                subject.onError(Throwable("data is null"))
            else {
                if (resultCode == Activity.RESULT_OK) {
                    subject.onNext(data)
                    subject.onComplete()
                }
            }
        }
    }

    fun delegateStartActivityForResult(intent: Intent): Observable<Intent> {
        subject = PublishSubject.create()
        // The activity starts only on subscribe, so no result can arrive before an observer
        // exists.
        return subject.doOnSubscribe {
            startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
