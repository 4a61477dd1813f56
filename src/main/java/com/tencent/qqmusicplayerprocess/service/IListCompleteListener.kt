/*
 * Declares an empty interface; implementers have no methods to provide.
 */
package com.tencent.qqmusicplayerprocess.service

interface IListCompleteListener
