package com.tencent.qqmusic.common.pojo

import com.tencent.qqmusic.component.DependenceImpl
import com.tencent.qqmusic.componentframework.DefaultDependenceImpl
import com.tencent.qqmusic.componentframework.DependenceInterface

object FolderInfoConnectManager {
    /**
     * Holds a default until setDependence is called; later calls replace it for all callers.
     */
    private var depenence: DependenceInterface = DefaultDependenceImpl()

    /** Display names of special folders by diss id; none by default (the folder keeps its name). */
    private var folderNameResolver: FolderNameResolver = object : FolderNameResolver {}

    /** Who is signed in, for the folder ownership checks; reads the app's current user. */
    private var userChecker: FolderUserChecker = object : FolderUserChecker {}

    @JvmStatic
    fun get(): FolderInfoConnectManager = this

    fun getDependence(): DependenceInterface {
        return depenence
    }

    fun setDependence(impl: DependenceInterface) {
        depenence = impl
    }

    fun getFolderNameResolver(): FolderNameResolver = folderNameResolver

    fun setFolderNameResolver(resolver: FolderNameResolver) {
        folderNameResolver = resolver
    }

    fun getUserChecker(): FolderUserChecker = userChecker

    fun setUserChecker(checker: FolderUserChecker) {
        userChecker = checker
    }
}

/** Gives the display name of a special folder (e.g. the favourites) by its diss id. */
interface FolderNameResolver {
    /** The name to show, or null to keep the folder's own name. */
    fun resolveName(dissId: Long): String? = null
}

/**
 * Login checks of the folder model. By default they read the signed-in user of the app
 * (DependenceImpl.getUser()); a user who is not signed in uses the app in guest mode.
 */
interface FolderUserChecker {
    fun isLoggedIn(): Boolean = DependenceImpl.getUser().isLoggedIn()

    fun isGuestMode(): Boolean = !isLoggedIn()

    /** True when uin is the signed-in user's uin. */
    fun isLoginUin(uin: String?): Boolean {
        val current = DependenceImpl.getUser().getUin()
        return !current.isNullOrEmpty() && current == uin
    }

    /** True when the signed-in user is the folder's creator (by uin or encrypted uin). */
    fun isLoginUser(encryptUin: String?, creatorUin: String?): Boolean {
        val current = DependenceImpl.getUser().getUin()
        return !current.isNullOrEmpty() && (current == creatorUin || current == encryptUin)
    }
}
