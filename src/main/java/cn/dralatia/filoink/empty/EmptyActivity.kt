/*
 * Activity that finishes itself in onCreate right after base setup, so it shows no content.
 */
package cn.dralatia.filoink.empty

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * 这是一个空的Activity，创建后立即关闭
 */
class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
