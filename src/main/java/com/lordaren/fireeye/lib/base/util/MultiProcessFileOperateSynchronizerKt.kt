package com.lordaren.fireeye.lib.base.util
