/*
 * Adapters that convert the service's reply Bundle, or a timeout, into typed result objects and
 * pass them to one abstract per-operation hook. Each subclass casts the request's RemoteData to
 * its own args type. On a timeout it builds an empty result that carries the error code, so the
 * same hook handles both replies and failures. The boolean returned from onRemoteCallback is false
 * only for transfer-style callbacks whose TLV result reports more parts to come.
 */
package com.tencent.wns.ipc;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteData.AuthArgs;
import com.tencent.wns.ipc.RemoteData.AuthResult;
import com.tencent.wns.ipc.RemoteData.FullUploadLogCallbackArgs;
import com.tencent.wns.ipc.RemoteData.GetCodeResult;
import com.tencent.wns.ipc.RemoteData.GetDeviceInfoResult;
import com.tencent.wns.ipc.RemoteData.HttpDnsQueryArgs;
import com.tencent.wns.ipc.RemoteData.HttpDnsQueryResult;
import com.tencent.wns.ipc.RemoteData.LoginArgs;
import com.tencent.wns.ipc.RemoteData.LoginResult;
import com.tencent.wns.ipc.RemoteData.LogoutArgs;
import com.tencent.wns.ipc.RemoteData.LogoutResult;
import com.tencent.wns.ipc.RemoteData.OAuthResult;
import com.tencent.wns.ipc.RemoteData.RegArgs;
import com.tencent.wns.ipc.RemoteData.RegGidArgs;
import com.tencent.wns.ipc.RemoteData.RegGidResult;
import com.tencent.wns.ipc.RemoteData.RegResult;
import com.tencent.wns.ipc.RemoteData.ReportLogArgs;
import com.tencent.wns.ipc.RemoteData.StatePassArgs;
import com.tencent.wns.ipc.RemoteData.StatePassResult;
import com.tencent.wns.ipc.RemoteData.SuicideResult;
import com.tencent.wns.ipc.RemoteData.SwitchArgs;
import com.tencent.wns.ipc.RemoteData.SwitchResult;
import com.tencent.wns.ipc.RemoteData.TransferArgs;
import com.tencent.wns.ipc.RemoteData.TransferResult;
import com.tencent.wns.ipc.RemoteData.UploadDebugLogArgs;

/**
 * Local callback for WNS IPC service.
 */
public class RemoteCallback {
	/**
	 * inParam is the request data originally sent, and outParam is the reply Bundle. onTimeout
	 * receives an error code instead of a reply.
	 */
	public static abstract class LocalCallback {
		public abstract boolean onRemoteCallback(RemoteData inParam, Bundle outParam);

		public abstract void onTimeout(RemoteData inParam, int errCode);

		/**
		 * Defaults to true; subclasses may override it to report that work for the request is
		 * still pending.
		 */
		public boolean isFinished() {
			return true;
		}
	}

	public static abstract class LoginCallback extends LocalCallback {
		public abstract void onLoginFinished(LoginArgs args, LoginResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			// The cast assumes this callback was paired with LoginArgs; any other args type throws
			// ClassCastException here.
			onLoginFinished((LoginArgs) inParam, new LoginResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			// The timeout result starts empty, and its result code is set to errCode so
			// onLoginFinished can tell the failure apart.
			LoginResult ret = new LoginResult();
			ret.setResultCode(errCode);
			onLoginFinished((LoginArgs) inParam, ret);
		}
	}

	public static abstract class AuthCallback extends LocalCallback {
		public abstract void onAuthFinished(AuthArgs args, AuthResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onAuthFinished((AuthArgs) inParam, new AuthResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			AuthResult ret = new AuthResult();
			ret.setResultCode(errCode);
			onAuthFinished((AuthArgs) inParam, ret);
		}
	}
	
	public static abstract class OAuthLocalCallback extends LocalCallback {
        public abstract void onAuthFinished(AuthArgs args, OAuthResult result);

        public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
            // Uses the same AuthArgs as AuthCallback but builds an OAuthResult from the reply
            // instead.
            onAuthFinished((AuthArgs) inParam, new OAuthResult(outParam));
            return true;
        }

        public void onTimeout(RemoteData inParam, int errCode) {
            OAuthResult ret = new OAuthResult();
            ret.setResultCode(errCode);
            onAuthFinished((AuthArgs) inParam, ret);
        }
    }


	public static abstract class LogoutCallback extends LocalCallback {
		public abstract void onLogoutFinished(LogoutArgs args, LogoutResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onLogoutFinished((LogoutArgs) inParam, new LogoutResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			LogoutResult ret = new LogoutResult();
			ret.setResultCode(errCode);
			onLogoutFinished((LogoutArgs) inParam, ret);
		}
	}

	public static abstract class RegCallback extends LocalCallback {
		public abstract void onRegisterFinished(RegArgs args, RegResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onRegisterFinished((RegArgs) inParam, new RegResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			RegResult ret = new RegResult();
			// For registration, the timeout code goes through setHasError rather than
			// setResultCode.
			ret.setHasError(errCode);
			onRegisterFinished((RegArgs) inParam, ret);
		}
	}
	
	public static abstract class StatePassCallback extends LocalCallback {
        public abstract void onStatePassFinished(StatePassArgs args, StatePassResult result);

        public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
            onStatePassFinished((StatePassArgs) inParam, new StatePassResult(outParam));
            return true;
        }

        public void onTimeout(RemoteData inParam, int errCode) {
            StatePassResult ret = new StatePassResult();
            ret.setResultCode(errCode);
            onStatePassFinished((StatePassArgs) inParam, ret);
        }
    }

	public static abstract class RegGidCallback extends LocalCallback {
		public abstract void onRegisterFinished(RegGidArgs args, RegGidResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onRegisterFinished((RegGidArgs) inParam, new RegGidResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			RegGidResult ret = new RegGidResult();
			// The timeout code is stored with setWnsCode instead of a result code.
			ret.setWnsCode(errCode);
			onRegisterFinished((RegGidArgs) inParam, ret);
		}
	}

	public static abstract class SwitchCallback extends LocalCallback {
		public abstract void onSwitchFinished(SwitchArgs args, SwitchResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onSwitchFinished((SwitchArgs) inParam, new SwitchResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			SwitchResult ret = new SwitchResult();
			ret.setResultCode(errCode);
			onSwitchFinished((SwitchArgs) inParam, ret);
		}
	}

	public static abstract class GetCodeCallback extends LocalCallback {
		public abstract void onGetCodeFinished(GetCodeResult result);

		/**
		 * inParam is ignored; only the reply Bundle is used to build the result.
		 */
		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onGetCodeFinished(new GetCodeResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			GetCodeResult result = new GetCodeResult();
			result.setResultCode(errCode);
			onGetCodeFinished(result);
		}
	}

	public static abstract class GetDeviceInfoCallback extends LocalCallback {
		public abstract void onGetDeviceInfo(GetDeviceInfoResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onGetDeviceInfo(new GetDeviceInfoResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			GetDeviceInfoResult result = new GetDeviceInfoResult();
			// errCode is not forwarded here; a timeout yields a result whose info is the empty
			// string.
			result.setInfo("");
			onGetDeviceInfo(result);
		}
	}

	public static abstract class TransferCallback extends LocalCallback {
		public abstract void onTransferFinished(TransferArgs args, TransferResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			TransferResult result = null;
			// Unpacking a large reply Bundle can run out of memory; the error is caught so a
			// result still reaches the hook.
			try {
				result = new TransferResult(outParam);
			} catch (OutOfMemoryError e) {
			}

			if (result == null) {
				// Fallback result marked non-TLV and given code 528, so the hook runs and the
				// request is reported finished.
				result = new TransferResult();
				result.setTlv(false);
				result.setWnsCode(528);
			}

			onTransferFinished((TransferArgs) inParam, result);
			// TLV with hasNext true returns false, meaning more parts follow. TLV with hasNext
			// false returns true, and so does any non-TLV result. For example, a three-part TLV
			// reply returns false, false, then true.
			return result.isTlv() ? !result.isHasNext() : true;
		}

		/**
		 * Only the wns code is set on timeout; the TLV flag keeps its default.
		 */
		public void onTimeout(RemoteData inParam, int errCode) {
			TransferResult result = new TransferResult();
			result.setWnsCode(errCode);
			onTransferFinished((TransferArgs) inParam, result);
		}
	}

	public static abstract class ReportLogCallback extends LocalCallback {
		public abstract void onReportLogFinished(ReportLogArgs args, TransferResult result);

		/**
		 * Same reply handling as TransferCallback, including the memory fallback and the
		 * hasNext-based return, but dispatched to the report-log hook.
		 */
		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			TransferResult result = null;
			try {
				result = new TransferResult(outParam);
			} catch (OutOfMemoryError e) {
			}

			if (result == null) {
				result = new TransferResult();
				result.setTlv(false);
				result.setWnsCode(528);
			}

			onReportLogFinished((ReportLogArgs) inParam, result);
			return result.isTlv() ? !result.isHasNext() : true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			TransferResult result = new TransferResult();
			result.setWnsCode(errCode);

			onReportLogFinished((ReportLogArgs) inParam, result);
		}
	}

	public static abstract class UploadDebugLogCallback extends LocalCallback {
		public abstract void onReportLogFinished(UploadDebugLogArgs args, TransferResult result);

		/**
		 * Mirrors ReportLogCallback for debug-log uploads; note the hook is also named
		 * onReportLogFinished, but it takes UploadDebugLogArgs.
		 */
		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			TransferResult result = null;
			try {
				result = new TransferResult(outParam);
			} catch (OutOfMemoryError e) {
			}

			if (result == null) {
				result = new TransferResult();
				result.setTlv(false);
				result.setWnsCode(528);
			}

			onReportLogFinished((UploadDebugLogArgs) inParam, result);
			return result.isTlv() ? !result.isHasNext() : true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			TransferResult result = new TransferResult();
			result.setWnsCode(errCode);

			onReportLogFinished((UploadDebugLogArgs) inParam, result);
		}
	}

	public static abstract class FullUploadLogCallback extends LocalCallback {
		public abstract void onUploadBegin(int section, long total);

		public abstract void onUploadEnd(int section, long stotal, long total, long ftotal);

		public abstract void onUploadError(int section, long total, int retry, int errCode);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			// Progress events arrive as repeated replies with a callback type: 0 starts a section,
			// 1 ends it and 2 reports an error. Any other type is ignored, yet true is still
			// returned.
			FullUploadLogCallbackArgs args = new FullUploadLogCallbackArgs(outParam);
			switch (args.getCallbackType()) {
			case 0: {
				onUploadBegin(args.getIndex(), args.getFileSize());
				break;
			}
			case 1: {
				// The section index and file size map to section and stotal, the section size to
				// total and the total file size to ftotal.
				onUploadEnd(args.getIndex(), args.getFileSize(), args.getSectionFileSize(), args.getTotalFileSize());
				break;
			}
			case 2: {
				onUploadError(args.getIndex(), args.getFileSize(), args.getRetryTimes(), args.getErrCode());
				break;
			}
			}

			return true;
		}

		/**
		 * A timeout produces no call to any upload hook.
		 */
		public void onTimeout(RemoteData inParam, int errCode) {
		}
	}

	public static abstract class SuicideCallback extends LocalCallback {
		public abstract void onSuicide(SuicideResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			SuicideResult result = new SuicideResult(outParam);
			onSuicide(result);
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			SuicideResult result = new SuicideResult();
			// The timeout code is stored with setResult.
			result.setResult(errCode);
			onSuicide(result);
		}
	}

	public static abstract class HttpDnsQueryCallback extends LocalCallback {
		public abstract void onHttpDnsQueryFinished(HttpDnsQueryArgs args, HttpDnsQueryResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			HttpDnsQueryResult result = new HttpDnsQueryResult(outParam);
			onHttpDnsQueryFinished((HttpDnsQueryArgs) inParam, result);
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			// The host is copied from the request so the timeout result still names the host that
			// was queried.
			HttpDnsQueryArgs args = (HttpDnsQueryArgs) inParam;
			HttpDnsQueryResult result = new HttpDnsQueryResult();
			result.setHost(args.getHost());
			result.setResultCode(errCode);
			onHttpDnsQueryFinished(args, result);
		}
	}

	public static abstract class BindUidCallback extends LocalCallback {
		public abstract void onBindUidFinished(RemoteData.BindArgs args, RemoteData.BindResult result);

		public boolean onRemoteCallback(RemoteData inParam, Bundle outParam) {
			onBindUidFinished((RemoteData.BindArgs) inParam, new RemoteData.BindResult(outParam));
			return true;
		}

		public void onTimeout(RemoteData inParam, int errCode) {
			RemoteData.BindResult ret = new RemoteData.BindResult();
			// The timeout code is stored with setWnsCode on an otherwise empty BindResult.
			ret.setWnsCode(errCode);
			onBindUidFinished((RemoteData.BindArgs) inParam, ret);
		}
	}
}
