/*
 * Holds int error codes as public static final constants; the class has no methods, so callers
 * compare the ints they get against these names. NO_ERROR is 0 and every other code is negative,
 * in separate blocks: -1 to -59 for json, layer, framebuffer, engine, UI and lyric failures, -501
 * to -512 for EGL context, -1001 to -1006 for view and render, -1280 to -1288 for GL, -2001 to
 * -2007 for encoding and -3001 to -3003 for canvas. The blocks do not overlap, so a code's value
 * alone tells its group.
 */
package DorvaNor.State;

public class TekErrorCode {
	/**
	 * Zero is the only non-negative code in this table, so a check of code < 0 separates every
	 * failure here from success.
	 */
	public static final int NO_ERROR = 0;
	public static final int INPUTJSON_NOEXIST = -1;
	public static final int INPUTJSON_PARSE_ERROR = -2;
	public static final int DATAJSON_NOEXIST = -3;
	public static final int DATAJSON_PARSE_ERROR = -4;
	public static final int NO_LAYER_ERROR = -5;
	public static final int EFFECTDRAW_SIZE_ZERO = -6;
	public static final int EFFECTDRAW_TEXTURE_CREATE_FAILED = -7;
	public static final int FRAMEBUFFER_SIZE_ZERO = -8;
	public static final int FRAMEBUFFER_TEXTURE_ERROR = -9;
	public static final int FRAMEBUFFER_NO_COMPLETE = -10;
	public static final int ENGINE_BEGINFRAME_FAILED = -11;
	public static final int ENGINE_COMPOSITION_SIZE_ZERO = -12;
	public static final int ENGINE_INITIALIZE_ERROR = -13;
	public static final int ENGINE_INIT_RENDERSURFACE_ERROR = -14;
	public static final int UI_NO_GRAPHICS_RESOURCE = -15;
	public static final int UI_LOADSHADER_ERROR = -16;
	public static final int UI_SHADERLINK_ERROR = -17;
	public static final int UI_NO_TEXTURE = -18;
	public static final int TEK_CUSTOM_LAYER_NOEXIST = -19;
	public static final int TEK_VIDEO_DECODE_ERROR = -20;
	/**
	 * Lyric codes start at -30, leaving -21 to -29 unassigned; -36 to -39 are also skipped before
	 * the inner lyric codes begin at -40.
	 */
	public static final int TEK_LYRIC_ERROR1 = -30;
	public static final int TEK_LYRIC_ERROR2 = -31;
	public static final int TEK_LYRIC_ERROR3 = -32;
	public static final int TEK_LYRIC_ERROR4 = -33;
	public static final int TEK_LYRIC_ERROR5 = -34;
	public static final int TEK_LYRIC_ERROR6 = -35;
	/**
	 * Inner lyric codes run one step apart from -40 to -59, twenty values; -60 is the next free
	 * value and no other constant uses it.
	 */
	public static final int TEK_LYRIC_INNER_ERROR1 = -40;
	public static final int TEK_LYRIC_INNER_ERROR2 = -41;
	public static final int TEK_LYRIC_INNER_ERROR3 = -42;
	public static final int TEK_LYRIC_INNER_ERROR4 = -43;
	public static final int TEK_LYRIC_INNER_ERROR5 = -44;
	public static final int TEK_LYRIC_INNER_ERROR6 = -45;
	public static final int TEK_LYRIC_INNER_ERROR7 = -46;
	public static final int TEK_LYRIC_INNER_ERROR8 = -47;
	public static final int TEK_LYRIC_INNER_ERROR9 = -48;
	public static final int TEK_LYRIC_INNER_ERROR10 = -49;
	public static final int TEK_LYRIC_INNER_ERROR11 = -50;
	public static final int TEK_LYRIC_INNER_ERROR12 = -51;
	public static final int TEK_LYRIC_INNER_ERROR13 = -52;
	public static final int TEK_LYRIC_INNER_ERROR14 = -53;
	public static final int TEK_LYRIC_INNER_ERROR15 = -54;
	public static final int TEK_LYRIC_INNER_ERROR16 = -55;
	public static final int TEK_LYRIC_INNER_ERROR17 = -56;
	public static final int TEK_LYRIC_INNER_ERROR18 = -57;
	public static final int TEK_LYRIC_INNER_ERROR19 = -58;
	public static final int TEK_LYRIC_INNER_ERROR20 = -59;
	/**
	 * Canvas codes start at -3001, well apart from the encode block at -2001 and the render block
	 * at -1001.
	 */
	public static final int KRC_CANVAS_ERROR1 = -3001;
	public static final int KRC_CANVAS_ERROR2 = -3002;
	public static final int KRC_CANVAS_ERROR3 = -3003;



//############encode#########

	public static final int ENCODE_UPDATEEFFECT_ERROR = -2001;
	//videoencode 没有编码数据
	public static final int ENCODE_INPUTIMAGES_NULL = -2002;
    //videoencode 创建encodesurface失败
	public static final int ENCODE_CREATE_SURFACE_ERROR = -2003;
    //videoencode 编码初始化失败
	public static final int ENCODE_INITPARAM_ERROR = -2004;
    //videoencode 初始化videoencode 编码器出错
	public static final int ENCODE_OPEN_VIDEOENCODER_ERROR = -2005;
	/**
	 * Hard and soft encoder creation failures take -2006 and -2007, directly after the encoder
	 * open failure at -2005.
	 */
	public static final int ENCODE_CREATE_HARDENCODER_ERROR = -2006;
	public static final int ENCODE_CREATE_SOFTENCODER_ERROR = -2007;
	//当渲染surface失效时，无法进行渲染:
	public static final int SURFACETEXTURE_RELEASED = -1001;
	//加载效果shader错误
	public static final int VIEW_INIT_LOADSHADER_ERROR = -1002;
	public static final int VIEW_INIT_GLERROR = -1003;
	//Render线程不正常
	public static final int OPEN_EFFECT_RENDER_NO_AVAILABLE = -1004;
	public static final int RENDER_ENGINE_NULL = -1005;
	//TekEngineWrapper 初始化解析json的时候指针为空
	public static final int ENGINEWRAPPER_INITJSON_POINTER_NULL = -1006;

	/**
	 * EGL context codes fill -501 to -512, kept apart from the -1 to -59 block.
	 */
	public static final int CONTEXT_EGL_NO_DISPLAY = -501;
	//EGL.so   eglInitialize失败
	public static final int CONTEXT_EGL_INIT_ERROR = -502;
	//eglChooseConfig使用EGL库加载配置出错
	public static final int CONTEXT_EGL_CONFIG_ERROR = -503;
	//EGL环境没有找到或者没有创建
	public static final int CONTEXT_EGL_CREATECONTEXT_ERROR = -504;
	//创建EGLsurface时候找不到surface类型
	public static final int CONTEXT_CREATESURFACE_EGL_NONE = -505;
	public static final int CONTEXT_CREATESURFACE_CREATEWINDOWS_ERROR = -506;
	public static final int CONTEXT_CREATESURFACE_MAKECURRENT_ERROR = -507;
	/**
	 * The five encode-surface codes run -508 to -512 and differ only by their suffix number, so
	 * the value itself is the only thing that tells them apart.
	 */
	public static final int CONTEXT_CREATE_ENCODESURFACE_ERROR_1 = -508;
	public static final int CONTEXT_CREATE_ENCODESURFACE_ERROR_2 = -509;
	public static final int CONTEXT_CREATE_ENCODESURFACE_ERROR_3 = -510;
	public static final int CONTEXT_CREATE_ENCODESURFACE_ERROR_4 = -511;
	public static final int  CONTEXT_CREATE_ENCODESURFACE_ERROR_5 = -512;

	/**
	 * The four named GL codes after this one are the negatives of the OpenGL glGetError values of
	 * the same names: GL_INVALID_ENUM is 0x0500 = 1280 and is stored as -1280, so a raw GL error e
	 * of those four maps to -e here.
	 */
	public static final int GL_OTHER_ERROR = -1288;
	//gl error 无效的枚举值
	public static final int GL_INVALID_ENUM = -1280;
	//gl error 无效操作的操作值,超出范围
	public static final int GL_INVALID_VALUE = -1281;
	//gl error 无效操作,改变了其他操作所需要依赖的状态
	public static final int GL_INVALID_OPERATION = -1282;
	//gl error 内存不足
	public static final int GL_OUT_OF_MEMORY = -1285;
}
