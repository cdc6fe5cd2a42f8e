/*
 * Supplies SocialViewModel instances wired to the shared SocialRepository.instance; any other
 * requested ViewModel class is rejected with IllegalArgumentException.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SocialViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of SocialViewModel.
        if (modelClass.isAssignableFrom(SocialViewModel::class.java)) {
            return SocialViewModel(
                SocialRepository.instance
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
