/*
 * Chains a WeatherView's item animations: each listener is built for one index and phase, and when
 * its animation ends it starts the next one through playItemAnimation. Without loop the chain
 * stops after the last item; with loop it restarts at index 0.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class WeatherAnimatorListener
    implements Animator.AnimatorListener
{
    private final int index; //当前执行索引
    private final int phase; //状态
    private final int[] indexes;
    private final boolean loop; //是否循环
    final WeatherView weatherView;

    WeatherAnimatorListener(WeatherView weatherview, int _index, int _phase, int _indexes[], boolean _loop)
    {
        super();
        weatherView = weatherview;
        index = _index;
        phase = _phase;
        indexes = _indexes;
        loop = _loop;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
    	//动画完成后，再启动下一个动画
        if(index == 0 && weatherView.currentItem != null && weatherView.currentItem.title != null && phase == 1)
            weatherView.playItemAnimation(indexes, 0, loop, 2);
        else
        if(weatherView.items.size() - 1 > index)
            weatherView.playItemAnimation(indexes, index + 1, loop, 1); //下一个动画
        else
        if(loop)
            weatherView.playItemAnimation(indexes, 0, loop, 1); //已执行至末尾，重来
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
