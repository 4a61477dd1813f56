package com.tencent.qqmusicpad.youngmode
