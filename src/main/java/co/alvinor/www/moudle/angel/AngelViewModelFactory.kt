/*
 * Creates an AngelViewModel over AngelRepository.instance for any requested class AngelViewModel
 * is assignable to, and otherwise throws IllegalArgumentException.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AngelViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(AngelViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return AngelViewModel(AngelRepository.instance) as T
    }

}
