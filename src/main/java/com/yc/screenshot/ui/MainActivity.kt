/*
 * Builds a three-page main screen by filling lists inherited from BasisMainVpActivity with pages,
 * tab text views, two drawable sets and two colors, all in the same page order. initView must run
 * before any permission result arrives, because onRequestPermissionsResult passes results on to
 * the page at index 0.
 */
package com.yc.screenshot.ui

import android.view.View

import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.utils.DrawableUtil
import com.yc.screenshot.R
import com.yc.screenshot.ui.fragment.MeFragment
import com.yc.screenshot.ui.fragment.OneFragment
import com.yc.screenshot.ui.fragment.TwoFragment

class MainActivity : BasisMainVpActivity() {

    override fun baseClick(v: View?) {

    }

    override fun initView() {
        setContentView(R.layout.activity_main)

        pager = findViewById(R.id.vp_main)

        // The order of adding sets each page's index, so the page added first is the one that
        // receives permission results.
        mData.add(OneFragment())
        mData.add(TwoFragment())
        mData.add(MeFragment())

        // Index i of textViews, drawablesY and drawablesN belongs to page i of mData, so adding a
        // page needs one entry in each list.
        textViews.add(findViewById(R.id.tv_main_one))
        textViews.add(findViewById(R.id.tv_main_two))
        textViews.add(findViewById(R.id.tv_main_three))

        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shouye_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.tuce_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))

        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shouye))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.tuce))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))

        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)
    }

    /**
     * mData[0] would throw if mData were still empty, so this relies on initView having filled it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The first page handles the permission requests it started
        mData[0].onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
