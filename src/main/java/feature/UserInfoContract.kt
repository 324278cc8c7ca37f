package feature

import app.model.MyRoleResponse
import app.model.UserProfile
import app.preferences.PreferenceHelper
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in user's profile and role as the main screen shows them.
 */
interface UserInfoContract {
    fun getUserProfile(): StateFlow<UserProfile?>
    fun setUserInfo(user: UserProfile?)
    fun getRoleState(): StateFlow<MyRoleResponse.Data.Role?>
    fun refresh()
    fun isProfileChanged(): Boolean
    fun setProfileChanged(changed: Boolean)
    fun getPreferenceHelper(): PreferenceHelper
    fun getUserInfoWithLoad(): StateFlow<UserProfile?>
}
