package co.alvinor.www.moudle.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UserViewModelFactory : ViewModelProvider.Factory {
    /**
     * The when yields a UserViewModel, so the unchecked cast to T is needed to return it.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) = with(modelClass) {
        when {
            // Each request gets a new UserViewModel built on UserRepository.instance; any
            // other class throws IllegalArgumentException.
            isAssignableFrom(UserViewModel::class.java) ->
                UserViewModel(UserRepository.instance)
            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        }
    } as T
}
