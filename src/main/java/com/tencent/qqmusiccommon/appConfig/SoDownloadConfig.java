/*
 * Describes downloadable native libraries as three parallel arrays that share one index: a library
 * name, an MD5 hex digest, and a download URL whose file name is "lib" + name + ".so". Each array
 * holds 15 entries, so an entry added or removed in one array must be made in all three at the
 * same position.
 */
package com.tencent.qqmusiccommon.appConfig;

public class SoDownloadConfig {
	public final static String[] SO_NAME = new String[] { "ape", "apev7a", "qmfaad2", "qmfaad2fpu", "qmflac", "qmmpg123", "qmvorbis",
			"image_filter_common", "image_filter_common_v7a", "image_filter_gpu", "image_filter_gpu_v7a", "videobase", "videobase_v7a",
			"MusicWrapper", "QAFP"};

	/**
	 * 32-character hex MD5 digest for the library named at the same index in SO_NAME.
	 */
	public final static String[] SO_MD5 = new String[] { "5896c660d3d7599d587dbb751058c6eb", "0a194e91331f8bd27b036173089c48b3", "8ca6256e3401ac56ecee64c6ce80c5bf",
			"90bb71505e2a48777d0d5bd6288d639c", "8366859e84306f711704ea47c8c598f9", "3931857c66ba040312b554006a451620", "4813b894168cc2c1fb2dd0e23bf821b4",
			"59e109d9fdbd3596b5bd7b9155f73b7a", "5fbff4585227e16a08c426e8a819ac36", "e56b26023eef9b0710aa64cf731e2504", "17ec20c5c9beb0406a2cf7ade2831547",
			"62c173480e336452efb0ae620f4d859e", "0fec3cd9976366187aef4e78739e3861", "d242894485d2c59e5b55bd289d1532c5", "f0c16acd4d9a4d881a81118f966c9bbe"};

	/**
	 * Index i here must point at the file for SO_NAME[i]; for example, index 0 ends in libape.so.
	 */
	public final static String[] SO_URL = new String[] {
			"http://files.example/m/clientfile/20150409/libape.so", "http://files.example/m/clientfile/20150409/libapev7a.so",
			"http://files.example/m/clientfile/20150409/libqmfaad2.so", "http://files.example/m/clientfile/20150409/libqmfaad2fpu.so",
			"http://files.example/m/clientfile/20150318/libqmflac.so", "http://files.example/m/clientfile/20150318/libqmmpg123.so",
			"http://files.example/m/clientfile/20150318/libqmvorbis.so", "http://files.example/m/clientfile/20150506/libimage_filter_common.so",
			"http://files.example/m/clientfile/20150506/libimage_filter_common_v7a.so", "http://files.example/m/clientfile/20150506/libimage_filter_gpu.so",
			"http://files.example/m/clientfile/20150506/libimage_filter_gpu_v7a.so", "http://files.example/m/clientfile/20150506/libvideobase.so",
			"http://files.example/m/clientfile/20150506/libvideobase_v7a.so", "http://files.example/m/clientfile/20150618/libMusicWrapper.so",
			"http://files.example/m/clientfile/20150618/libQAFP.so"};
}
