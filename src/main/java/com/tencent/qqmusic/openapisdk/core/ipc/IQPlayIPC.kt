/*
 * Joins the player and login IPC contracts with IService in one interface.
 */
package com.tencent.qqmusic.openapisdk.core.ipc

interface IQPlayIPC : IQPlayIPCPlayerApi, IQPlayIPCLoginApi, com.tencent.qqmusic.openapisdk.hologram.service.IService
