package cn.dralatia.android.mvvmlite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the view model through its no-argument constructor; each BaseViewModel subclass passes
 * its own initial state to the super constructor.
 */
class ViewModelProviderFactoryImpl : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getDeclaredConstructor().newInstance()
    }
}
