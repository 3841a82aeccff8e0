/*
 * Reports when a RecyclerView is scrolled into its first or last item, judging position by the
 * visible range of the given LinearLayoutManager.
 */
package com.alvatix.juxiangyou.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class RecyclerScrollManager implements ScrollPositionListener{

        private final RecyclerView recyclerView;
        private final LinearLayoutManager manager;

        public RecyclerScrollManager(LinearLayoutManager manager,RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.manager = manager;
        }

        /**
         * Each call adds one more listener. The callbacks fire on every scroll step that moves
         * toward an edge already in view, so they can repeat within one gesture.
         */
        public  void  registerScrollListener(final TopAndBottomCallback listener){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    Log.i("other", "dy---" + dy);
                    checkToporBottom(recyclerView,dx,dy);
                }

                private void checkToporBottom(RecyclerView recyclerView,int dx,int dy){
                    // A negative dy means scrolling toward the start, and the first item counts as
                    // the top even when it is only partly visible.
                    if(isTop()&&dy<0){
                        listener.whenAtTop();
                    }
                    if(isBottom()&&dy>0){
                        listener.whenAtBottom();
                    }
                }

            });
        }

        public boolean isTop(){
            return manager.findFirstVisibleItemPosition()==0;
        }

        public boolean isBottom(){
            // Needs an adapter set on the RecyclerView. The bottom is reached once the last
            // adapter position is at least partly visible.
            return manager.findLastVisibleItemPosition()==(recyclerView.getAdapter().getItemCount()-1);
        }

        public interface TopAndBottomCallback
        {
            void whenAtTop();
            void whenAtBottom();
        }

    }
