/*
 * Declares no members; HuiYanFaceVerifyImpl implements it as a marker type only.
 */
package com.lordaren.nftsdk.security

interface INFTFaceVerify {


}
