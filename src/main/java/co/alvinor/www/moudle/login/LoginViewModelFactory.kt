/*
 * Creates LoginViewModel instances backed by the shared LoginRepository.instance and rejects every
 * other ViewModel class with IllegalArgumentException.
 */
package co.alvinor.www.moudle.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 *  登录注册模块ViewModel工厂类
 */
@Suppress("UNCHECKED_CAST")
class LoginViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes only when LoginViewModel is modelClass or one of its subtypes, so the
        // unchecked cast to T holds.
        if (!modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return LoginViewModel(LoginRepository.instance) as T
    }
}
