/*
 * Caches user info. updateUserInfo replaces every stored row with a single new one.
 */
package ru.seltatra.velobike.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import ru.seltatra.velobike.cache.entities.UserInfoCached

@Dao
abstract class UserInfoDAO {

    @Insert
    abstract suspend fun insertUser(user: UserInfoCached)

    @Query("DELETE FROM UserInfoCached")
    abstract fun deleteUser()

    /**
     * The list is empty when nothing is cached. After updateUserInfo it holds just the one row
     * inserted.
     */
    @Query("SELECT * FROM UserInfoCached")
    abstract fun getUserInfo(): List<UserInfoCached>?

    @Transaction
    open suspend fun updateUserInfo(loggedInUser: UserInfoCached) {
        // Clearing before inserting in one transaction leaves exactly one user row and rolls back
        // the delete if the insert fails.
        deleteUser()
        insertUser(loggedInUser)
    }

}
