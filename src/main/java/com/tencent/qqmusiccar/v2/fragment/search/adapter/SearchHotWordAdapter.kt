package com.tencent.qqmusiccar.v2.fragment.search.adapter
